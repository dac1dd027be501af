/* Replacement of the RalviLio platform: runs SPARQL queries over a set of statements. */
package eu.ralvilio.core.data.util;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.data.SetOfStatementsImpl;
import eu.ralvilio.core.data.VariableBinding;
import eu.ralvilio.core.data.VariableBindingImpl;
import eu.ralvilio.core.query.SPARQLQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.openrdf.OpenRDFException;
import org.openrdf.model.Statement;
import org.openrdf.model.Value;
import org.openrdf.query.BindingSet;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.QueryResults;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.memory.MemoryStore;

/**
 * Runs SPARQL queries over just the statements of one set, loaded into a
 * temporary in-memory repository.
 */
public class SPARQLQueryExecutor
{
	/**
	 * Runs a SELECT over the statements.
	 */
	public VariableBinding executeSelect(SPARQLQuery query,
			SetOfStatements statements)
	{
		Repository repository = null;
		try
		{
			repository = load(statements);
			RepositoryConnection con = repository.getConnection();
			try
			{
				TupleQueryResult result = con.prepareTupleQuery(
						QueryLanguage.SPARQL, query.getQueryString()).evaluate();
				List<String> variables = new ArrayList<String>();
				for (String name : result.getBindingNames())
					variables.add("?" + name);
				List<List<Value>> rows = new ArrayList<List<Value>>();
				while (result.hasNext())
				{
					BindingSet solution = result.next();
					List<Value> row = new ArrayList<Value>();
					for (String name : result.getBindingNames())
						row.add(solution.getValue(name));
					rows.add(row);
				}
				result.close();
				return new VariableBindingImpl(variables, rows);
			}
			finally
			{
				con.close();
			}
		}
		catch (OpenRDFException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			shutDown(repository);
		}
	}

	/**
	 * Runs a CONSTRUCT over the statements.
	 */
	public SetOfStatements executeConstruct(SPARQLQuery query,
			SetOfStatements statements)
	{
		Repository repository = null;
		try
		{
			repository = load(statements);
			return new SetOfStatementsImpl(construct(
					repository, query));
		}
		catch (OpenRDFException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			shutDown(repository);
		}
	}

	/**
	 * Runs a CONSTRUCT over a whole repository (its default graph is the
	 * union of all graphs).
	 *
	 * @return the answered statements, each once
	 */
	public static Collection<Statement> construct(Repository repository,
			SPARQLQuery query)
	{
		try
		{
			RepositoryConnection con = repository.getConnection();
			try
			{
				return QueryResults.addAll(con.prepareGraphQuery(
						QueryLanguage.SPARQL, query.getQueryString()).evaluate(),
						new LinkedHashSet<Statement>());
			}
			finally
			{
				con.close();
			}
		}
		catch (OpenRDFException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static Repository load(SetOfStatements statements)
			throws OpenRDFException
	{
		Repository repository = new SailRepository(new MemoryStore());
		repository.initialize();
		RepositoryConnection con = repository.getConnection();
		try
		{
			CloseableIterator<Statement> it = statements.getStatements();
			while (it.hasNext())
				con.add(it.next());
			it.close();
		}
		finally
		{
			con.close();
		}
		return repository;
	}

	private static void shutDown(Repository repository)
	{
		try
		{
			if (repository != null)
				repository.shutDown();
		}
		catch (OpenRDFException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
