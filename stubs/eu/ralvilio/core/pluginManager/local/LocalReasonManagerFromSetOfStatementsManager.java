/* Replacement of the RalviLio platform: runs a reasoner with one query. */
package eu.ralvilio.core.pluginManager.local;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.pluginManager.local.queue.Queue;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.reason.Reasoner;

/**
 * Runs a reasoner over each input set of statements with the given query.
 */
public class LocalReasonManagerFromSetOfStatementsManager extends
		LocalPluginManager<SetOfStatements, InformationSet>
{
	public LocalReasonManagerFromSetOfStatementsManager(final Reasoner reasoner,
			final Query query, Queue<SetOfStatements> inputQueue,
			Queue<InformationSet> outputQueue)
	{
		super(inputQueue, outputQueue);
		setThread(new PluginThread("Reasoner", reasoner) {
			protected InformationSet process(SetOfStatements statements,
					Context context)
			{
				return reasoner.reason(query, statements, context);
			}
		});
	}
}
