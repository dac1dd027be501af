/* Stand-in for jACT-R: turns parameter strings into values. */
package org.jactr.core.utils.parameter;

public class ParameterHandler
{
	private static final ParameterHandler	NUMBER	= new ParameterHandler();

	public static ParameterHandler numberInstance()
	{
		return NUMBER;
	}

	public Number coerce(String value)
	{
		return Double.valueOf(value);
	}
}
