/* Stand-in for jACT-R: the variables of a production and their values. */
package org.jactr.core.production;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VariableBindings
{
	private final Map<String, Object>	_bindings	= new HashMap<String, Object>();

	public void bind(String variable, Object value)
	{
		_bindings.put(variable, value);
	}

	public Object get(String variable)
	{
		return _bindings.get(variable);
	}

	public Set<String> getVariables()
	{
		return _bindings.keySet();
	}
}
