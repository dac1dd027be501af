/* Replacement of the RalviLio platform: runs one plug-in on request. */
package eu.ralvilio.core.pluginManager;

/**
 * Runs one plug-in: each {@link Message#NEXT} makes it process one input,
 * {@link Message#STOP} ends it.
 */
public interface PluginManager
{
	enum Message
	{
		NEXT, STOP
	}

	/**
	 * Queues a control message.
	 */
	void accept(Message message);

	void start();
}
