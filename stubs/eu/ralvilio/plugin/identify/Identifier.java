/* Replacement of the RalviLio platform: a plug-in that finds data for a query. */
package eu.ralvilio.plugin.identify;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.pluginManager.local.SimpleContract;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.Plugin;

import java.util.Collection;

public interface Identifier extends Plugin
{
	Collection<InformationSet> identify(Query query, SimpleContract contract,
			Context context);
}
