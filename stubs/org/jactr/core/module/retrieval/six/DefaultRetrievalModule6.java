/* Stand-in for jACT-R: a retrieval module answering with an encoded chunk of declarative memory. */
package org.jactr.core.module.retrieval.six;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Future;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.module.AbstractModule;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.module.retrieval.buffer.DefaultRetrievalBuffer6;
import org.jactr.core.module.retrieval.four.IRetrievalModule4;
import org.jactr.core.production.request.ChunkTypeRequest;

public class DefaultRetrievalModule6 extends AbstractModule implements
		IRetrievalModule4
{
	public DefaultRetrievalModule6()
	{
		this("retrieval");
	}

	public DefaultRetrievalModule6(String name)
	{
		super(name);
	}

	protected Collection<IActivationBuffer> createBuffers()
	{
		return Collections.<IActivationBuffer> singleton(new DefaultRetrievalBuffer6(
				getName(), this));
	}

	public Future<IChunk> retrieveChunk(final ChunkTypeRequest request)
	{
		return delayedFuture(
				() -> retrieveChunkInternal(getModel().getDeclarativeModule(),
						request), getExecutor());
	}

	/**
	 * The first encoded chunk that matches the request, else the error chunk.
	 */
	protected IChunk retrieveChunkInternal(IDeclarativeModule dm,
			ChunkTypeRequest request)
	{
		// Ignores activation, threshold and retrieval time, unlike jACT-R, which takes the most
		// active match above threshold.
		Iterator<IChunk> matches = dm.findExactMatches(request).iterator();
		return matches.hasNext() ? matches.next() : dm.getErrorChunk();
	}
}
