/* Replacement of the RalviLio platform: a blocking queue that accepts null. */
package eu.ralvilio.core.pluginManager.local.queue;

import java.util.LinkedList;

/**
 * A first-in first-out queue whose take waits for an item. Null is a valid
 * item: a null output tells the module that the plug-in is done.
 */
public class Queue<T>
{
	private final LinkedList<T> items = new LinkedList<T>();

	public synchronized void put(T item)
	{
		items.add(item);
		notifyAll();
	}

	/**
	 * Waits for the next item; answers null if the thread is interrupted.
	 */
	public synchronized T take()
	{
		while (items.isEmpty())
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return null;
			}
		return items.removeFirst();
	}
}
