/* Replacement of the RalviLio platform: a SPARQL endpoint reached over HTTP. */
package eu.ralvilio.core.query;

import eu.ralvilio.core.data.SPARQLEndpoint;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.data.SetOfStatementsImpl;
import eu.ralvilio.core.data.util.SPARQLQueryExecutor;

import org.openrdf.model.URI;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.sparql.SPARQLRepository;

/**
 * A SPARQL endpoint reached over HTTP through Sesame's SPARQLRepository.
 */
public class RemoteSPARQLEndpoint implements SPARQLEndpoint
{
	private final SPARQLRepository repository;

	public RemoteSPARQLEndpoint(URI endpoint)
	{
		repository = new SPARQLRepository(endpoint.stringValue());
		try
		{
			repository.initialize();
		}
		catch (RepositoryException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public SetOfStatements executeConstruct(SPARQLQuery query)
	{
		return new SetOfStatementsImpl(SPARQLQueryExecutor.construct(repository,
				query));
	}
}
