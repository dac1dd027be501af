/* Replacement of the RalviLio platform: runs a query transformer. */
package eu.ralvilio.core.pluginManager.local;

import eu.ralvilio.core.pluginManager.local.queue.Queue;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.transform.QueryTransformer;

public class LocalQueryTransformManager extends LocalPluginManager<Query, Query>
{
	public LocalQueryTransformManager(final QueryTransformer transformer,
			Queue<Query> inputQueue, Queue<Query> outputQueue)
	{
		super(inputQueue, outputQueue);
		setThread(new PluginThread("QueryTransformer", transformer) {
			protected Query process(Query query, Context context)
			{
				return transformer.transform(query, context);
			}
		});
	}
}
