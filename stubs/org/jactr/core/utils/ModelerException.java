/* Stand-in for jACT-R: an error in a model, with a suggestion to the modeler. */
package org.jactr.core.utils;

public class ModelerException extends RuntimeException
{
	public ModelerException(String message)
	{
		super(message);
	}

	public ModelerException(String message, String suggestion)
	{
		super(message + " " + suggestion);
	}

	public ModelerException(String message, Throwable cause, String suggestion)
	{
		super(message + " " + suggestion, cause);
	}
}
