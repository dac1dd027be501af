/* Stand-in for jACT-R: something with named parameters. */
package org.jactr.core.utils.parameter;

import java.util.Collection;

public interface IParameterized
{
	public String getParameter(String key);

	public void setParameter(String key, String value);

	public Collection<String> getPossibleParameters();

	public Collection<String> getSetableParameters();
}
