/*
 * Retrieval module whose SPARQL endpoint is remote and is configured through the model parameter
 * EndpointUrl. Setting that parameter stores the URI and builds a RemoteSPARQLEndpoint from it.
 * Chunk-type requests skip local retrieval and always become a SPARQL query against that endpoint;
 * the base class copies the results into the local store before matching. The endpoint is null
 * until the parameter has been set, so any retrieval made before then has no endpoint to query.
 */
package eu.ralvilio.jactr.modules.sparql;

import eu.ralvilio.core.data.SPARQLEndpoint;
import eu.ralvilio.core.query.RemoteSPARQLEndpoint;
import eu.ralvilio.jactr.modules.sparql.buffer.DefaultSPARQLRetrievalBuffer;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.module.retrieval.buffer.DefaultRetrievalBuffer6;
import org.jactr.core.module.retrieval.four.IRetrievalModule4;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.openrdf.model.URI;
import org.openrdf.model.impl.URIImpl;

public class RemoteSPARQLEndpointRetrievalModule extends
		AbstractSPARQLRetrievalModule implements ISPARQLRetrievalModule,
		IRetrievalModule4 {

	private static final transient Log LOGGER = LogFactory
			.getLog(RemoteSPARQLEndpointRetrievalModule.class);

	/**
	 * Parameter name, matched ignoring case in getParameter and setParameter.
	 */
	private static final String ENDPOINT_URL = "EndpointUrl";

	private DefaultRetrievalBuffer6 _retrievalBuffer;
	private SPARQLEndpoint endpoint;
	/**
	 * Kept apart from endpoint so that getParameter can report the configured value.
	 */
	private URI endpointUrl;

	protected Collection<IActivationBuffer> createBuffers() {
		// The SPARQL buffer's delegate lets SPARQL requests placed in it reach the endpoint.
		_retrievalBuffer = new DefaultSPARQLRetrievalBuffer(getName(), this);
		return Collections
				.<IActivationBuffer> singleton(_retrievalBuffer);
	}

	/**
	 * Retrieves a Chunk, that corresponds to the given chunktype-request, by
	 * querying the SPARQL endpoint. This method returns immediately and the
	 * retrieval itself takes place asynchronously.
	 */
	@SuppressWarnings("unchecked")
	public Future<IChunk> retrieveChunk(final ChunkTypeRequest chunkPattern) {

		return delayedFuture(new Callable<IChunk>() {
			public IChunk call() throws Exception {

				// Unlike the base class, no ordinary declarative retrieval is tried first; the
				// task waits on the SPARQL retrieval and returns its chunk.
				return retrieveChunk(createSPARQLRequest(chunkPattern)).get();

			}
		}, getExecutor());

	}

	/**
	 * The Endpoint that is used by this retrieval module
	 * 
	 * @return the endpoint
	 */
	public SPARQLEndpoint getSPARQLEndpoint() {
		return endpoint;
	}

	/**
	 * Set the Endpoint that is used by this retrieval module
	 * 
	 * @param endpoint
	 *            the new endpoint
	 */
	protected void setSPARQLEndpoint(SPARQLEndpoint endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * Get the endpoint URI for the SPARQL endpoint to use.
	 */
	private URI getEndpointUrl() {
		return endpointUrl;
	}

	/**
	 * Set the endpoint URI for the SPARQL endpoint to use.
	 * 
	 * @param endpointUrl
	 *            the endpoint URI
	 */
	private void setEndpointUrl(String endpointUrl) {
		this.endpointUrl = new URIImpl(endpointUrl);
	}

	/**
	 * Returns the Remote SPARQL Endpoint Url for its parameter, otherwise
	 * the standard Retrieval-Module parameters.
	 * 
	 * @see org.jactr.core.module.AbstractModule#getParameter(java.lang.String)
	 */
	@Override
	public String getParameter(String key) {
		// Other keys, compared ignoring case, are passed to the parent.
		if (ENDPOINT_URL.equalsIgnoreCase(key))
			return "" + getEndpointUrl();
		return super.getParameter(key);
	}

	/**
	 * adds the Remote SPARQL Endpoint Url to the super definitions of setable
	 * Parameters
	 * 
	 * @see org.jactr.core.module.AbstractModule#getSetableParameters()
	 */
	@Override
	public Collection<String> getSetableParameters() {
		// Returns the parent's collection with EndpointUrl appended.
		Collection<String> rtn = super.getSetableParameters();
		rtn.add(ENDPOINT_URL);
		return rtn;
	}

	/**
	 * Sets the Remote URL to search for SPARQL Matches, or passes other
	 * parameters on to the standard Retrieval-Module.
	 * 
	 * @see org.jactr.core.module.AbstractModule#setParameter(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void setParameter(String key, String value) {
		if (LOGGER.isDebugEnabled())
			LOGGER.debug("Module Parameter set: " + key + "=" + value);

		// Each set replaces both the stored URI and the endpoint, so later retrievals query the
		// new address.
		if (ENDPOINT_URL.equalsIgnoreCase(key)) {
			setEndpointUrl(value);

			setSPARQLEndpoint(new RemoteSPARQLEndpoint(getEndpointUrl()));
		} else
			super.setParameter(key, value);
	}
}
