/* Replacement of the RalviLio platform: runs a selecter. */
package eu.ralvilio.core.pluginManager.local;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.pluginManager.local.queue.Queue;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.select.Selecter;

import java.util.Collection;

public class LocalSelectFromCollectionInformationSetManager extends
		LocalPluginManager<Collection<InformationSet>, SetOfStatements>
{
	public LocalSelectFromCollectionInformationSetManager(
			final Selecter selecter,
			Queue<Collection<InformationSet>> inputQueue,
			Queue<SetOfStatements> outputQueue)
	{
		super(inputQueue, outputQueue);
		setThread(new PluginThread("Selecter", selecter) {
			protected SetOfStatements process(Collection<InformationSet> sets,
					Context context)
			{
				return selecter.select(sets, context);
			}
		});
	}
}
