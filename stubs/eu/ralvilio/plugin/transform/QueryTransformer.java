/* Replacement of the RalviLio platform: a plug-in that rewrites a query. */
package eu.ralvilio.plugin.transform;

import eu.ralvilio.core.query.Query;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.Plugin;

public interface QueryTransformer extends Plugin
{
	Query transform(Query query, Context context);
}
