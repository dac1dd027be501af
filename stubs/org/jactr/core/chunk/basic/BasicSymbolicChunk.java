/* Stand-in for jACT-R: a symbolic chunk holding one mutable slot for each slot of its type. */
package org.jactr.core.chunk.basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunk.ISymbolicChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.slot.DefaultMutableSlot;
import org.jactr.core.slot.ISlot;

public class BasicSymbolicChunk implements ISymbolicChunk
{
	private static final AtomicInteger		_chunkCounter	= new AtomicInteger();

	protected final IChunk					_parentChunk;

	private final IChunkType				_chunkType;

	private final Map<String, ISlot>		_slots			= new LinkedHashMap<String, ISlot>();

	private final ReentrantReadWriteLock	_lock			= new ReentrantReadWriteLock();

	private String							_name;

	/**
	 * A new chunk is named after its type until it is given a name.
	 */
	public BasicSymbolicChunk(IChunk parentChunk, IChunkType chunkType)
	{
		_parentChunk = parentChunk;
		_chunkType = chunkType;
		_name = chunkType.getSymbolicChunkType().getName() + "-"
				+ _chunkCounter.getAndIncrement();
		for (ISlot slot : chunkType.getSymbolicChunkType().getSlots(
				new ArrayList<ISlot>()))
			_slots.put(slot.getName(), new DefaultMutableSlot(slot.getName(),
					slot.getValue()));
	}

	protected Lock readLock()
	{
		return _lock.readLock();
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public IChunkType getChunkType()
	{
		return _chunkType;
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
