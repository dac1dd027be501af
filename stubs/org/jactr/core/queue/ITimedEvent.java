/* Stand-in for jACT-R: an event of the model's event queue. */
package org.jactr.core.queue;

public interface ITimedEvent
{
	public boolean hasAborted();

	public boolean hasFired();

	public void abort();
}
