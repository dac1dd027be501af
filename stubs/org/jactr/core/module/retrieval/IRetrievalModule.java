/* Stand-in for jACT-R: a module that retrieves chunks for chunk-type requests. */
package org.jactr.core.module.retrieval;

import java.util.concurrent.Future;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.module.IModule;
import org.jactr.core.production.request.ChunkTypeRequest;

public interface IRetrievalModule extends IModule
{
	public Future<IChunk> retrieveChunk(ChunkTypeRequest request);
}
