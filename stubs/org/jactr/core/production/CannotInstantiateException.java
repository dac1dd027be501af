/* Stand-in for jACT-R: thrown when a production cannot be instantiated. */
package org.jactr.core.production;

public class CannotInstantiateException extends Exception
{
	public CannotInstantiateException(String message)
	{
		super(message);
	}
}
