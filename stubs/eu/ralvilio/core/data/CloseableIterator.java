/* Replacement of the RalviLio platform: an iterator to close after use. */
package eu.ralvilio.core.data;

import java.util.Iterator;

public interface CloseableIterator<T> extends Iterator<T>
{
	void close();
}
