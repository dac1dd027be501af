/* Stand-in for jACT-R: a chunk type of a model. */
package org.jactr.core.chunktype;

import org.jactr.core.model.IModel;

public interface IChunkType
{
	public IModel getModel();

	public ISymbolicChunkType getSymbolicChunkType();
}
