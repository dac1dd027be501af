/* Stands in for a third-party RalviLio plug-in: identifies data in the platform store. */
package eu.ralvilio.plugin.sample;

import eu.ralvilio.core.data.DataFactory;
import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.pluginManager.local.SimpleContract;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.identify.Identifier;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs the (CONSTRUCT) query against the platform store and answers its
 * statements as one set.
 */
public class StoreIdentifier implements Identifier
{
	public Collection<InformationSet> identify(Query query,
			SimpleContract contract, Context context)
	{
		Collection<InformationSet> result = new ArrayList<InformationSet>();
		result.add(DataFactory.INSTANCE.createRdfStoreConnection()
				.executeConstruct((SPARQLQuery) query));
		return result;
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
