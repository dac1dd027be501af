/* Stand-in for jACT-R: a chunk type that is its own symbolic chunk type. */
package org.jactr.core.chunktype.basic;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.chunktype.ISymbolicChunkType;
import org.jactr.core.model.IModel;
import org.jactr.core.slot.ISlot;

public class BasicChunkType implements IChunkType, ISymbolicChunkType
{
	private final IModel				_model;

	private final String				_name;

	private final Map<String, ISlot>	_slots	= new LinkedHashMap<String, ISlot>();

	public BasicChunkType(IModel model, String name)
	{
		_model = model;
		_name = name;
	}

	public IModel getModel()
	{
		return _model;
	}

	public ISymbolicChunkType getSymbolicChunkType()
	{
		return this;
	}

	public String getName()
	{
		return _name;
	}

	public ISlot getSlot(String name)
	{
		return _slots.get(name);
	}

	public void addSlot(ISlot slot)
	{
		_slots.put(slot.getName(), slot);
	}

	public Collection<ISlot> getSlots(Collection<ISlot> container)
	{
		container.addAll(_slots.values());
		return container;
	}
}
