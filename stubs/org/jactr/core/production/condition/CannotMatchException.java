/* Stand-in for jACT-R: thrown when a condition does not match. */
package org.jactr.core.production.condition;

public class CannotMatchException extends Exception
{
	public CannotMatchException(String message)
	{
		super(message);
	}
}
