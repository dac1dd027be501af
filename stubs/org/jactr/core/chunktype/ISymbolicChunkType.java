/* Stand-in for jACT-R: the symbolic part of a chunk type, its name and slots. */
package org.jactr.core.chunktype;

import java.util.Collection;

import org.jactr.core.slot.ISlot;

public interface ISymbolicChunkType
{
	public String getName();

	public ISlot getSlot(String name);

	public void addSlot(ISlot slot);

	public Collection<ISlot> getSlots(Collection<ISlot> container);
}
