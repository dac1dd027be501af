/* Stand-in for jACT-R: the symbolic part of a chunk, its name, type and slots. */
package org.jactr.core.chunk;

import java.util.Collection;

import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.slot.ISlot;

public interface ISymbolicChunk
{
	public String getName();

	public void setName(String name);

	public IChunkType getChunkType();

	public ISlot getSlot(String name);

	public void addSlot(ISlot slot);

	public Collection<ISlot> getSlots(Collection<ISlot> container);
}
