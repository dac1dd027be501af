/*
 * Retrieval buffer that also installs an asynchronous SPARQLRetrievalRequestDelegate, so SPARQL
 * requests placed in it reach the module's SPARQL retrieval.
 */
package eu.ralvilio.jactr.modules.sparql.buffer;

import org.jactr.core.module.retrieval.IRetrievalModule;
import org.jactr.core.module.retrieval.buffer.DefaultRetrievalBuffer6;

public class DefaultSPARQLRetrievalBuffer extends DefaultRetrievalBuffer6
{
	public DefaultSPARQLRetrievalBuffer(String name, IRetrievalModule module)
	{
		super(name, module);
		_retrievalDelegate = new SPARQLRetrievalRequestDelegate(module);
		_retrievalDelegate.setAsynchronous(true);
		addRequestDelegate(_retrievalDelegate);
	}
}
