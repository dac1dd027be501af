/*
 * Runs an Identifier plug-in on its own thread between two queues, turning each Query from the
 * input queue into a collection of InformationSets on the output queue. The thread initialises the
 * plug-in and creates one context that every query shares. It then loops on control messages: NEXT
 * calls alertPrevious, takes one input and identifies it, while STOP ends the loop; any other
 * message is ignored. A null input puts a null result on the output queue and ends the loop. Both
 * exits call stopPrevious.
 */
package eu.ralvilio.jactr.core.pluginManager.local;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.pluginManager.PluginManager;
import eu.ralvilio.core.pluginManager.local.LocalPluginManager;
import eu.ralvilio.core.pluginManager.local.SimpleContract;
import eu.ralvilio.core.pluginManager.local.queue.Queue;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.identify.Identifier;

import java.util.Collection;

public class LocalSingleResultIdentifyManager extends LocalPluginManager<Query, Collection<InformationSet>>
{

	final private Identifier mIdentifier;
	
	public LocalSingleResultIdentifyManager(Identifier identifier,
			Queue<Query> inputQueue,
			Queue<Collection<InformationSet>> outputQueue)
	{
		super(inputQueue, outputQueue);
		mIdentifier = identifier;
		// The thread is handed to the base manager at construction; starting it is left to that
		// class.
		super.setThread(new IdentifierThread());
	}

	class IdentifierThread extends Thread {
		IdentifierThread()
		{
			super("Identifier");
		}
		
		public void run()
		{
			mIdentifier.initialise(); /* Initialize the plug-in. */
			Context context = mIdentifier.createContext();

			for(;;)
			{
				PluginManager.Message controlMessage = getNextControlMessage();

				if (controlMessage.equals(PluginManager.Message.NEXT))
				{
					// The previous manager is alerted before input is read.
					alertPrevious();
					Query query = getNextInput();

					if (query != null)
					{
						Collection<InformationSet> resources =
								mIdentifier.identify(query, new SimpleContract(), context);

						// The identifier's collection is passed on unchanged.
						putNextOutput(resources);
					}
					else
					{
						// No more input: emit an empty result and stop.
						putNextOutput(null);
						break;
					}
				}

				else if (controlMessage.equals(PluginManager.Message.STOP))
					break;
			}

			stopPrevious(); /* Stop the previous managers. */
		}
	}
}
