/* Stand-in for jACT-R: a buffer of a module, holding one chunk. */
package org.jactr.core.buffer;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.model.IModel;
import org.jactr.core.module.IModule;

public interface IActivationBuffer
{
	public String getName();

	public IModel getModel();

	public IModule getModule();

	public IChunk getSourceChunk();

	public void addSourceChunk(IChunk chunk);

	public void removeSourceChunk(IChunk chunk);

	public void clear();

	public void dispose();
}
