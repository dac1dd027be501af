/* Replacement of the RalviLio platform: a connection to the store, each label a named graph. */
package eu.ralvilio.core.data;

import eu.ralvilio.core.data.util.SPARQLQueryExecutor;
import eu.ralvilio.core.query.SPARQLQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import org.openrdf.model.Resource;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.impl.StatementImpl;
import org.openrdf.model.impl.URIImpl;
import org.openrdf.query.QueryResults;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

/**
 * Connection to a Sesame repository in which each label is a named graph.
 * Every call opens and closes its own Sesame connection; answers are read
 * into memory first.
 */
class RdfStoreConnectionImpl implements RdfStoreConnection
{
	private static final String LABEL_PREFIX = "urn:ralvilio:label:";

	private final Repository repository;

	RdfStoreConnectionImpl(Repository repository)
	{
		this.repository = repository;
	}

	public SetOfStatements executeConstruct(SPARQLQuery query)
	{
		return new SetOfStatementsImpl(SPARQLQueryExecutor.construct(repository,
				query));
	}

	public CloseableIterator<Statement> search(Resource subject,
			URI predicate, Value object, URI graph, URI label)
	{
		Collection<Statement> triples = new LinkedHashSet<Statement>();
		for (Statement s : get(subject, predicate, object, contexts(graph, label)))
			triples.add(new StatementImpl(s.getSubject(), s.getPredicate(),
					s.getObject()));
		return new CloseableIteratorImpl<Statement>(triples.iterator());
	}

	public void addStatement(Resource subject, URI predicate, Value object,
			URI graph, URI... labels)
	{
		add(Collections.singletonList(new StatementImpl(subject, predicate,
				object)), labels.length > 0 ? labels : contexts(graph));
	}

	public void removeStatement(Resource subject, URI predicate,
			Value object, URI label)
	{
		try
		{
			RepositoryConnection con = repository.getConnection();
			try
			{
				con.remove(subject, predicate, object, contexts(label));
			}
			finally
			{
				con.close();
			}
		}
		catch (RepositoryException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public LabelledGroupOfStatements createLabelledGroupOfStatements()
	{
		return createLabelledGroupOfStatements(new URIImpl(LABEL_PREFIX
				+ UUID.randomUUID()));
	}

	public LabelledGroupOfStatements createLabelledGroupOfStatements(URI label)
	{
		return new LabelledGroupOfStatementsImpl(this, label);
	}

	public void associateStatements(SPARQLQuery query, URI[] labels)
	{
		add(SPARQLQueryExecutor.construct(repository, query), labels);
	}

	public void associateStatements(Resource subject, URI predicate,
			Value object, URI graph, URI[] labels)
	{
		add(get(subject, predicate, object, contexts(graph)), labels);
	}

	/**
	 * @return the non-null graphs; none means every graph
	 */
	private static URI[] contexts(URI... graphs)
	{
		Collection<URI> result = new LinkedHashSet<URI>();
		for (URI graph : graphs)
			if (graph != null)
				result.add(graph);
		return result.toArray(new URI[result.size()]);
	}

	private List<Statement> get(Resource subject, URI predicate, Value object,
			URI[] graphs)
	{
		try
		{
			RepositoryConnection con = repository.getConnection();
			try
			{
				return QueryResults.asList(con.getStatements(subject, predicate,
						object, false, graphs));
			}
			finally
			{
				con.close();
			}
		}
		catch (RepositoryException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void add(Collection<Statement> statements, URI[] graphs)
	{
		try
		{
			RepositoryConnection con = repository.getConnection();
			try
			{
				con.add(statements, graphs);
			}
			finally
			{
				con.close();
			}
		}
		catch (RepositoryException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
