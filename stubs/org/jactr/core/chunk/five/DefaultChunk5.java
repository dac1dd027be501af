/* Stand-in for jACT-R: a chunk that holds a symbolic chunk and knows whether it is encoded. */
package org.jactr.core.chunk.five;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunk.ISymbolicChunk;
import org.jactr.core.chunk.basic.BasicSymbolicChunk;
import org.jactr.core.chunktype.IChunkType;

public class DefaultChunk5 implements IChunk
{
	protected ISymbolicChunk	_symbolicChunk;

	private volatile boolean	_encoded;

	public DefaultChunk5(IChunkType chunkType)
	{
		_symbolicChunk = new BasicSymbolicChunk(this, chunkType);
	}

	protected void setSymbolicChunk(ISymbolicChunk symbolicChunk)
	{
		_symbolicChunk = symbolicChunk;
	}

	public ISymbolicChunk getSymbolicChunk()
	{
		return _symbolicChunk;
	}

	public boolean isEncoded()
	{
		return _encoded;
	}

	public void encode()
	{
		_encoded = true;
	}

	/**
	 * Chunks of one model are told apart by their names.
	 */
	public boolean equalsSymbolic(IChunk chunk)
	{
		return chunk != null
				&& getSymbolicChunk().getName().equals(
						chunk.getSymbolicChunk().getName());
	}
}
