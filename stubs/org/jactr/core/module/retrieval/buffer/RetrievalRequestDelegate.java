/* Stand-in for jACT-R: hands chunk-type requests to the retrieval module and puts the chunk it retrieves into the buffer. */
package org.jactr.core.module.retrieval.buffer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.module.retrieval.IRetrievalModule;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.production.request.IRequest;
import org.jactr.core.queue.ITimedEvent;

public class RetrievalRequestDelegate
{
	private final IRetrievalModule	_module;

	private IRequest				_previousRequest;

	public RetrievalRequestDelegate(IRetrievalModule module)
	{
		_module = module;
	}

	public boolean willAccept(IRequest request)
	{
		return request instanceof ChunkTypeRequest;
	}

	protected boolean isValid(IRequest request, IActivationBuffer buffer)
			throws IllegalArgumentException
	{
		return true;
	}

	protected Object startRequest(IRequest request, IActivationBuffer buffer,
			double requestTime)
	{
		buffer.removeSourceChunk(buffer.getSourceChunk());
		return _module.retrieveChunk((ChunkTypeRequest) request);
	}

	/**
	 * Starts a valid request, waits for the chunk it retrieves and puts that
	 * chunk into the buffer.
	 */
	public boolean request(IRequest request, IActivationBuffer buffer,
			double requestTime)
	{
		if (!isValid(request, buffer))
			return false;
		Object result = startRequest(request, buffer, requestTime);
		_previousRequest = request;
		try
		{
			if (result instanceof Future)
				result = ((Future<?>) result).get();
		}
		catch (InterruptedException | ExecutionException e)
		{
			throw new IllegalStateException("Retrieval failed.", e);
		}
		buffer.addSourceChunk((IChunk) result);
		return true;
	}

	/**
	 * The stand-in has no event queue, so no retrieval is ever pending.
	 */
	protected ITimedEvent getCurrentTimedEvent()
	{
		return null;
	}

	protected IRequest getPreviousRequest()
	{
		return _previousRequest;
	}

	protected void setBusy(IActivationBuffer buffer)
	{
	}

	/**
	 * The stand-in always waits for the retrieval to end.
	 */
	public void setAsynchronous(boolean asynchronous)
	{
	}
}
