/* Stands in for a third-party RalviLio plug-in: reasons with a SPARQL CONSTRUCT. */
package eu.ralvilio.plugin.sample;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.data.util.SPARQLQueryExecutor;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.reason.Reasoner;

/**
 * Runs its CONSTRUCT query over the set of statements and answers the
 * result; with no query there is nothing to reason, so it answers null.
 */
public class SPARQLReasoner implements Reasoner
{
	public InformationSet reason(Query query, SetOfStatements statements,
			Context context)
	{
		if (query == null)
			return null;
		return new SPARQLQueryExecutor().executeConstruct((SPARQLQuery) query,
				statements);
	}

	public void initialise()
	{
	}

	public Context createContext()
	{
		return null;
	}

	public void shutdown()
	{
	}
}
