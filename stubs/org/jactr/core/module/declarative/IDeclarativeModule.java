/* Stand-in for jACT-R: declarative memory, its chunk types and chunks. */
package org.jactr.core.module.declarative;

import java.util.Collection;
import java.util.concurrent.Future;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.module.IModule;
import org.jactr.core.production.request.ChunkTypeRequest;

public interface IDeclarativeModule extends IModule
{
	public Future<IChunkType> createChunkType(IChunkType parent, String name);

	public Future<IChunkType> addChunkType(IChunkType chunkType);

	public Future<IChunkType> getChunkType(String name);

	public Future<IChunk> createChunk(IChunkType chunkType, String name);

	/**
	 * Encodes the chunk into declarative memory.
	 */
	public Future<IChunk> addChunk(IChunk chunk);

	/**
	 * The encoded chunks of the request's type whose slots hold the request's
	 * values.
	 */
	public Collection<IChunk> findExactMatches(ChunkTypeRequest request);

	public IChunk getErrorChunk();

	public IChunk getFreeChunk();
}
