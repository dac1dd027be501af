/* Stand-in for jACT-R: a retrieval buffer that passes requests to its delegates and holds the retrieved chunk. */
package org.jactr.core.module.retrieval.buffer;

import java.util.ArrayList;
import java.util.List;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.buffer.IRequestableBuffer;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.model.IModel;
import org.jactr.core.module.IModule;
import org.jactr.core.module.retrieval.IRetrievalModule;
import org.jactr.core.production.request.IRequest;

public class DefaultRetrievalBuffer6 implements IActivationBuffer,
		IRequestableBuffer
{
	protected RetrievalRequestDelegate				_retrievalDelegate;

	private final List<RetrievalRequestDelegate>	_delegates	= new ArrayList<RetrievalRequestDelegate>();

	private final String							_name;

	private final IRetrievalModule					_module;

	private volatile IChunk							_sourceChunk;

	public DefaultRetrievalBuffer6(String name, IRetrievalModule module)
	{
		_name = name;
		_module = module;
		_retrievalDelegate = new RetrievalRequestDelegate(module);
		addRequestDelegate(_retrievalDelegate);
	}

	protected void addRequestDelegate(RetrievalRequestDelegate delegate)
	{
		_delegates.add(delegate);
	}

	/**
	 * Hands the request to the first delegate that accepts it.
	 */
	public boolean request(IRequest request, double requestTime)
	{
		for (RetrievalRequestDelegate delegate : _delegates)
			if (delegate.willAccept(request))
				return delegate.request(request, this, requestTime);
		return false;
	}

	public String getName()
	{
		return _name;
	}

	public IModel getModel()
	{
		return _module.getModel();
	}

	public IModule getModule()
	{
		return _module;
	}

	public IChunk getSourceChunk()
	{
		return _sourceChunk;
	}

	public void addSourceChunk(IChunk chunk)
	{
		_sourceChunk = chunk;
	}

	public void removeSourceChunk(IChunk chunk)
	{
		if (_sourceChunk == chunk)
			_sourceChunk = null;
	}

	public void clear()
	{
		_sourceChunk = null;
	}

	public void dispose()
	{
		clear();
	}
}
