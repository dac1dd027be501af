/*
 * Concrete SPARQL retrieval module that queries a connection to the platform data store. It owns
 * one retrieval buffer whose delegate routes SPARQL requests here; reset clears that buffer and
 * dispose releases it after the parent.
 */
package eu.ralvilio.jactr.modules.sparql;

import eu.ralvilio.core.data.DataFactory;
import eu.ralvilio.core.data.SPARQLEndpoint;
import eu.ralvilio.jactr.modules.sparql.buffer.DefaultSPARQLRetrievalBuffer;

import java.util.Collection;
import java.util.Collections;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.module.retrieval.buffer.DefaultRetrievalBuffer6;

public class DefaultSPARQLRetrievalModule extends
		AbstractSPARQLRetrievalModule implements ISPARQLRetrievalModule
{

	protected DefaultRetrievalBuffer6 _retrievalBuffer;

	@Override
	protected Collection<IActivationBuffer> createBuffers() {
		_retrievalBuffer = new DefaultSPARQLRetrievalBuffer(getName(), this);
		return Collections
				.<IActivationBuffer> singleton(_retrievalBuffer);
	}

	/**
	 * @see org.jactr.core.module.retrieval.six.DefaultRetrievalModule6#reset(boolean)
	 */
	public void reset(boolean resetFinsts) {
		// Only the buffer is cleared; the resetFinsts flag is not used.
		_retrievalBuffer.clear();
	}

	@Override
	public void dispose() {
		try {
			super.dispose();
		} catch (NullPointerException e) {}
		_retrievalBuffer.dispose();
	}

	@Override
	public SPARQLEndpoint getSPARQLEndpoint() {
		// A new connection is created on every call, so each SPARQL retrieval uses its own.
		return DataFactory.INSTANCE.createRdfStoreConnection();
	}

}
