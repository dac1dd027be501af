/*
 * Contract for modules that answer a SPARQL request asynchronously with a single chunk delivered
 * through a Future.
 */
package eu.ralvilio.jactr.modules.sparql;

import eu.ralvilio.jactr.scripting.sparql.SPARQLRequest;

import java.util.concurrent.Future;

import org.jactr.core.chunk.IChunk;

public interface ISPARQLRetrievalModule 
{
	/**
	 * Retrieves a Chunk, that corresponds to the given SPARQL-Query. 
	 */
	public Future<IChunk> retrieveChunk(
			final SPARQLRequest sparqlRequest);
	
}
