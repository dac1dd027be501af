/* Stand-in for jACT-R: thrown when a chunk is changed in a state that forbids it. */
package org.jactr.core.chunk;

public class IllegalChunkStateException extends RuntimeException
{
	public IllegalChunkStateException(String message)
	{
		super(message);
	}
}
