/* Replacement of the RalviLio platform: runs one plug-in on its own thread of this JVM. */
package eu.ralvilio.core.pluginManager.local;

import eu.ralvilio.core.pluginManager.PluginManager;
import eu.ralvilio.core.pluginManager.local.queue.Queue;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.Plugin;

/**
 * Runs one plug-in on a daemon thread of this JVM, reading its inputs from one
 * queue and writing its outputs to another. A manager used by a module has no
 * manager before it, so alerting or stopping the previous one does nothing.
 *
 * @param <I>
 *            input type
 * @param <O>
 *            output type
 */
public class LocalPluginManager<I, O> implements PluginManager
{
	private final Queue<I> input;

	private final Queue<O> output;

	private final Queue<Message> control = new Queue<Message>();

	private Thread thread;

	public LocalPluginManager(Queue<I> input, Queue<O> output)
	{
		this.input = input;
		this.output = output;
	}

	/**
	 * Sets the thread that runs the plug-in; it becomes a daemon.
	 */
	protected void setThread(Thread thread)
	{
		thread.setDaemon(true);
		this.thread = thread;
	}

	public void start()
	{
		thread.start();
	}

	public void accept(Message message)
	{
		control.put(message);
	}

	/**
	 * Waits for the next control message (STOP if interrupted).
	 */
	protected Message getNextControlMessage()
	{
		Message message = control.take();
		return message == null ? Message.STOP : message;
	}

	/**
	 * Waits for the next input.
	 */
	protected I getNextInput()
	{
		return input.take();
	}

	protected void putNextOutput(O result)
	{
		output.put(result);
	}

	protected void alertPrevious()
	{
	}

	protected void stopPrevious()
	{
	}

	/**
	 * The usual loop of a manager: on NEXT it takes one input and puts the
	 * plug-in's answer; a null input puts a null output and ends the loop, as
	 * does STOP.
	 */
	protected abstract class PluginThread extends Thread
	{
		private final Plugin plugin;

		protected PluginThread(String name, Plugin plugin)
		{
			super(name);
			this.plugin = plugin;
		}

		/**
		 * @return the plug-in's answer to one input
		 */
		protected abstract O process(I item, Context context);

		@Override
		public void run()
		{
			plugin.initialise();
			Context context = plugin.createContext();
			for (;;)
			{
				Message message = getNextControlMessage();
				if (message == Message.STOP)
					break;
				alertPrevious();
				I item = getNextInput();
				if (item == null)
				{
					putNextOutput(null);
					break;
				}
				putNextOutput(process(item, context));
			}
			stopPrevious();
		}
	}
}
