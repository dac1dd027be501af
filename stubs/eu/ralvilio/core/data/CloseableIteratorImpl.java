/* Replacement of the RalviLio platform: a closeable iterator over data already in memory. */
package eu.ralvilio.core.data;

import java.util.Iterator;

/**
 * Iterates over data already in memory, so closing does nothing.
 */
public class CloseableIteratorImpl<T> implements CloseableIterator<T>
{
	private final Iterator<T> iterator;

	public CloseableIteratorImpl(Iterator<T> iterator)
	{
		this.iterator = iterator;
	}

	public boolean hasNext()
	{
		return iterator.hasNext();
	}

	public T next()
	{
		return iterator.next();
	}

	public void close()
	{
	}
}
