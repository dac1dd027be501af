/* Stand-in for jACT-R: a request for a chunk of a type with given slot values. */
package org.jactr.core.production.request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.model.IModel;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.slot.ISlot;

public class ChunkTypeRequest implements IRequest
{
	private final IChunkType	_chunkType;

	private final List<ISlot>	_slots;

	public ChunkTypeRequest(IChunkType chunkType,
			Collection<? extends ISlot> slots)
	{
		_chunkType = chunkType;
		_slots = new ArrayList<ISlot>(slots);
	}

	public IChunkType getChunkType()
	{
		return _chunkType;
	}

	public Collection<ISlot> getSlots(Collection<ISlot> container)
	{
		container.addAll(_slots);
		return container;
	}

	/**
	 * Binds nothing and answers 0, whereas jACT-R resolves slot variables from the bindings.
	 */
	public int bind(IModel model, VariableBindings bindings,
			boolean iterativeCall)
	{
		return 0;
	}
}
