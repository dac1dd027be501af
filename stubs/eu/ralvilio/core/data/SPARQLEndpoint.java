/* Replacement of the RalviLio platform: something that answers SPARQL CONSTRUCT queries. */
package eu.ralvilio.core.data;

import eu.ralvilio.core.query.SPARQLQuery;

public interface SPARQLEndpoint
{
	SetOfStatements executeConstruct(SPARQLQuery query);
}
