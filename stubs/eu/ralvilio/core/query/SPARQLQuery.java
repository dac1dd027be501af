/* Replacement of the RalviLio platform: a SPARQL query. */
package eu.ralvilio.core.query;

public interface SPARQLQuery extends Query
{
	String getQueryString();
}
