/* Stand-in for jACT-R: the model's log streams; the stand-in has no model loggers. */
package org.jactr.core.logging;

import org.jactr.core.model.IModel;

public class Logger
{
	public enum Stream
	{
		RETRIEVAL
	}

	public static boolean hasLoggers(IModel model)
	{
		return false;
	}

	public static void log(IModel model, Stream stream, String message)
	{
	}
}
