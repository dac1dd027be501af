/* Stands in for a third-party RalviLio plug-in: limits a query to its first answer. */
package eu.ralvilio.plugin.sample;

import eu.ralvilio.core.query.Query;
import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.core.query.SPARQLQueryImpl;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.transform.QueryTransformer;

/**
 * Answers the SPARQL query with "LIMIT 1" appended.
 */
public class LimitQueryTransformer implements QueryTransformer
{
	public Query transform(Query query, Context context)
	{
		return new SPARQLQueryImpl(((SPARQLQuery) query).getQueryString()
				+ "\nLIMIT 1");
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
