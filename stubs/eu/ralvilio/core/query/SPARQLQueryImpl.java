/* Replacement of the RalviLio platform: a SPARQL query checked by Sesame's parser. */
package eu.ralvilio.core.query;

import org.openrdf.OpenRDFException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.parser.QueryParserUtil;

/**
 * A SPARQL query whose syntax was checked at construction.
 */
public class SPARQLQueryImpl implements SPARQLQuery
{
	private final String queryString;

	/**
	 * @throws IllegalArgumentException
	 *             if the query does not parse
	 */
	public SPARQLQueryImpl(String queryString)
	{
		try
		{
			QueryParserUtil.parseQuery(QueryLanguage.SPARQL, queryString, null);
		}
		catch (OpenRDFException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		this.queryString = queryString;
	}

	public String getQueryString()
	{
		return queryString;
	}
}
