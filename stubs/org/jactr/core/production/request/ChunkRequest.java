/* Stand-in for jACT-R: a request that names the chunk itself. */
package org.jactr.core.production.request;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.model.IModel;
import org.jactr.core.production.VariableBindings;

public class ChunkRequest implements IRequest
{
	private final IChunk	_chunk;

	public ChunkRequest(IChunk chunk)
	{
		_chunk = chunk;
	}

	public IChunk getChunk()
	{
		return _chunk;
	}

	public int bind(IModel model, VariableBindings bindings,
			boolean iterativeCall)
	{
		return 0;
	}
}
