/* Replacement of the RalviLio platform: runs an information set transformer. */
package eu.ralvilio.core.pluginManager.local;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.pluginManager.local.queue.Queue;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.transform.InformationSetTransformer;

import java.util.Collection;

public class LocalCollectionInformationSetTransformManager extends
		LocalPluginManager<Collection<InformationSet>, Collection<InformationSet>>
{
	public LocalCollectionInformationSetTransformManager(
			final InformationSetTransformer transformer,
			Queue<Collection<InformationSet>> inputQueue,
			Queue<Collection<InformationSet>> outputQueue)
	{
		super(inputQueue, outputQueue);
		setThread(new PluginThread("InformationSetTransformer", transformer) {
			protected Collection<InformationSet> process(
					Collection<InformationSet> sets, Context context)
			{
				return transformer.transform(sets, context);
			}
		});
	}
}
