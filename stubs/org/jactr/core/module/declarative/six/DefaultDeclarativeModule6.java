/* Stand-in for jACT-R: a plain declarative memory holding chunk types and encoded chunks. */
package org.jactr.core.module.declarative.six;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunk.ISymbolicChunk;
import org.jactr.core.chunk.five.DefaultChunk5;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.chunktype.basic.BasicChunkType;
import org.jactr.core.module.AbstractModule;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.ISlot;

public class DefaultDeclarativeModule6 extends AbstractModule implements
		IDeclarativeModule
{
	private final Map<String, IChunkType>	_chunkTypes	= new ConcurrentHashMap<String, IChunkType>();

	private final List<IChunk>				_chunks		= new CopyOnWriteArrayList<IChunk>();

	private final IChunk					_errorChunk	= createPlainChunk("error");

	private final IChunk					_freeChunk	= createPlainChunk("free");

	public DefaultDeclarativeModule6()
	{
		super("declarative");
	}

	/**
	 * The error and free chunks exist before the model does, so they do not go
	 * through {@link #instantiateChunk(IChunkType)}.
	 */
	private static IChunk createPlainChunk(String name)
	{
		IChunk chunk = new DefaultChunk5(new BasicChunkType(null, "chunk"));
		chunk.getSymbolicChunk().setName(name);
		return chunk;
	}

	protected Collection<IActivationBuffer> createBuffers()
	{
		return Collections.emptyList();
	}

	/**
	 * Ignores the parent and gives the new type no slots, whereas jACT-R copies the parent's slots
	 * into the new type.
	 */
	public Future<IChunkType> createChunkType(IChunkType parent, String name)
	{
		return CompletableFuture.completedFuture((IChunkType) new BasicChunkType(
				getModel(), name));
	}

	public Future<IChunkType> addChunkType(IChunkType chunkType)
	{
		_chunkTypes.put(chunkType.getSymbolicChunkType().getName(), chunkType);
		return CompletableFuture.completedFuture(chunkType);
	}

	public Future<IChunkType> getChunkType(String name)
	{
		return CompletableFuture.completedFuture(_chunkTypes.get(name));
	}

	public Future<IChunk> createChunk(IChunkType chunkType, String name)
	{
		IChunk chunk = instantiateChunk(chunkType);
		chunk.getSymbolicChunk().setName(name);
		return CompletableFuture.completedFuture(chunk);
	}

	protected IChunk instantiateChunk(IChunkType chunkType)
	{
		return new DefaultChunk5(chunkType);
	}

	public Future<IChunk> addChunk(IChunk chunk)
	{
		// Appends every chunk, duplicates too, whereas jACT-R merges a chunk into an identical
		// encoded one.
		chunk.encode();
		_chunks.add(chunk);
		return CompletableFuture.completedFuture(chunk);
	}

	public Collection<IChunk> findExactMatches(ChunkTypeRequest request)
	{
		List<IChunk> matches = new ArrayList<IChunk>();
		for (IChunk chunk : _chunks)
		{
			ISymbolicChunk sc = chunk.getSymbolicChunk();
			boolean match = sc.getChunkType() == request.getChunkType();
			for (ISlot slot : request.getSlots(new ArrayList<ISlot>()))
				match &= sc.getSlot(slot.getName()) != null
						&& Objects.equals(sc.getSlot(slot.getName()).getValue(),
								slot.getValue());
			if (match)
				matches.add(chunk);
		}
		return matches;
	}

	public IChunk getErrorChunk()
	{
		return _errorChunk;
	}

	public IChunk getFreeChunk()
	{
		return _freeChunk;
	}
}
