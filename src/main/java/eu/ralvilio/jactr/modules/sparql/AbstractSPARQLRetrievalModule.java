/*
 * Retrieval module base that answers both SPARQL requests and chunk-type requests against an
 * RDF-capable declarative module. A SPARQL request runs as a task on getExecutor(). The task sends
 * the CONSTRUCT query to the subclass's endpoint, copies remote results into the local store, then
 * matches the same query through _dm and returns the first hit or the error chunk. Chunk-type
 * requests try ordinary retrieval first and fall back to a SPARQL query built from the chunk type.
 * initialize must run before any retrieval, because it sets _dm.
 */
package eu.ralvilio.jactr.modules.sparql;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.RdfStoreConnection;
import eu.ralvilio.core.data.SPARQLEndpoint;
import eu.ralvilio.core.query.RemoteSPARQLEndpoint;
import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.core.query.SPARQLQueryImpl;
import eu.ralvilio.jactr.modules.declarative.rdf.IDeclarativeModuleRdf;
import eu.ralvilio.jactr.scripting.sparql.SPARQLRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.chunktype.ISymbolicChunkType;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.module.retrieval.six.DefaultRetrievalModule6;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.ISlot;
import org.jactr.core.utils.ModelerException;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.impl.URIImpl;

public abstract class AbstractSPARQLRetrievalModule extends DefaultRetrievalModule6
		implements ISPARQLRetrievalModule
{

	/**
	 * Logger definition
	 */
	private static final transient Log LOGGER = LogFactory
			.getLog(AbstractSPARQLRetrievalModule.class);

	/**
	 * Set only by initialize and read by every SPARQL retrieval, so it stays null until initialize
	 * has run.
	 */
	protected IDeclarativeModuleRdf	_dm;

	protected AbstractSPARQLRetrievalModule() {
		super();
	}

	/**
	 * Throws ModelerException when the model's declarative module is not an IDeclarativeModuleRdf,
	 * so a misconfigured model fails here rather than at its first retrieval.
	 */
	public void initialize() {
		IDeclarativeModule dm = getModel().getDeclarativeModule();
		if (dm instanceof IDeclarativeModuleRdf)
			_dm = (IDeclarativeModuleRdf) dm;
		else
			throw new ModelerException(
					"Unable to use a SPARQL Retrieval Module without an IDeclarativeModuleRdf.");
	}

	/**
	 * The Endpoint that is used by this retrieval module
	 * 
	 * @return the endpoint
	 */
	public abstract SPARQLEndpoint getSPARQLEndpoint();

	/**
	 * @see eu.ralvilio.jactr.modules.sparql.ISPARQLRetrievalModule#retrieveChunk(eu.ralvilio.jactr.scripting.sparql.SPARQLRequest)
	 */
	@SuppressWarnings("unchecked")
	public Future<IChunk> retrieveChunk(
			final SPARQLRequest sparqlRequest)
	{
		return delayedFuture(new Callable<IChunk>() {

			public IChunk call() throws Exception {

				if (LOGGER.isDebugEnabled())
					LOGGER.debug("Chunk Called");

				return retrieveChunkRdfInternal(sparqlRequest
						.getSPARQLQuery());

			}
		}, getExecutor());

	}

	/**
	 * The query is used twice: once as a CONSTRUCT on the endpoint, and once through
	 * _dm.findSPARQLMatches, which yields the chunks. The endpoint's statements are only used for
	 * a remote endpoint, where they are copied into the local store before the match runs.
	 */
	protected IChunk retrieveChunkRdfInternal(
			SPARQLQuery query)
	{

		SPARQLEndpoint endpoint = getSPARQLEndpoint();

		CloseableIterator<Statement> queryResult = endpoint.executeConstruct(
				query).getStatements();

		if (endpoint instanceof RemoteSPARQLEndpoint)
		{
			/*
			 * it's a remote endpoint, so the triples just retrieved are added
			 * to the local store, under a fixed context that separates them
			 * from locally added items.
			 */
			RdfStoreConnection localStore = _dm.createRdfStoreConnection();
			URI label = new URIImpl("http://ralvilio.eu/jactr/fromRemote");

			while (queryResult.hasNext())
			{
				Statement s = queryResult.next();

				localStore.addStatement(s.getSubject(), s.getPredicate(),
						s.getObject(), label, label);
			}
		}
		queryResult.close();
		Collection<IChunk> result = null;
		try
		{
			// Blocks on the Future. Any exception is logged and leaves result null, which then
			// yields the error chunk rather than a thrown exception.
			result = _dm.findSPARQLMatches(query).get();
		}
		catch (Exception e)
		{
			if(LOGGER.isErrorEnabled()) LOGGER.error("Threading error while retrieving the SPARQL-Results.", e);
		}

		if (result != null && !result.isEmpty()) {
			IChunk firstChunk = result.iterator().next();
			if(LOGGER.isDebugEnabled())  LOGGER.debug("Returning Chunk: "+firstChunk); 
			return firstChunk;
		}
		if(LOGGER.isDebugEnabled()) LOGGER.debug("Returning Error Chunk");  
		return _dm.getErrorChunk();

	}

	public Future<IChunk> retrieveChunk(
			final ChunkTypeRequest chunkPattern)
	{
		return delayedFuture(new Callable<IChunk>() {
			public IChunk call() throws Exception {
				IChunk result = retrieveChunkInternal(getModel()
						.getDeclarativeModule(), chunkPattern);

				// A result symbolically equal to the error chunk is the only case that triggers
				// the SPARQL fallback.
				if (!result.equalsSymbolic(getModel().getDeclarativeModule()
						.getErrorChunk()))
					return result;

				// The fallback query is built from the chunk type alone, so slot values in the
				// request are not used. The task waits for the nested SPARQL retrieval to finish.
				return retrieveChunk(createSPARQLRequest(chunkPattern)).get();
			}
		}, getExecutor());
	}
	
	protected SPARQLRequest createSPARQLRequest(ChunkTypeRequest chunkPattern) {
		String query = _dm.getSPARQLPrefixes()
				+ createSPARQLQuery(chunkPattern.getChunkType());
		return new SPARQLRequest(new SPARQLQueryImpl(query));
	}

	/**
	 * Builds a CONSTRUCT over the type and all its slots, with each slot bound to a numbered
	 * variable. In WHERE the slot patterns are OPTIONAL, so a chunk lacking a slot still matches.
	 * For type person with slots name and age, the query is CONSTRUCT { ?chunkName rdf:type person
	 * . ?chunkName name ?value0 . ?chunkName age ?value1 . } WHERE { ?chunkName rdf:type person .
	 * OPTIONAL { ?chunkName name ?value0 } . OPTIONAL { ?chunkName age ?value1 } . }. Names are
	 * inserted verbatim as prefixed names; createSPARQLRequest puts the declarative module's
	 * PREFIX lines before the query.
	 */
	private String createSPARQLQuery(IChunkType chunkType) {
		ISymbolicChunkType sct = chunkType.getSymbolicChunkType();

		String subQueryConstruct = "    " + "?chunkName" + " rdf:type "
				+ sct.getName() + " . " + "\n";
		String subQueryWhere = subQueryConstruct;

		int counter = 0;

		for (ISlot slot : sct.getSlots(new ArrayList<ISlot>())) {

			String triple = "?chunkName" + " " + slot.getName() + " ?value"
					+ counter;

			subQueryConstruct += "    " + triple + " . " + "\n";
			subQueryWhere += "    OPTIONAL { " + triple + " }" + " . " + "\n";
			counter++;
		}

		return "CONSTRUCT { \n" + subQueryConstruct + "} WHERE { \n"
				+ subQueryWhere + "}";
	}
}
