/* Stand-in for jACT-R: a chunk of declarative memory. */
package org.jactr.core.chunk;

public interface IChunk
{
	public ISymbolicChunk getSymbolicChunk();

	public boolean isEncoded();

	/**
	 * Marks the chunk as encoded into declarative memory.
	 */
	public void encode();

	public boolean equalsSymbolic(IChunk chunk);
}
