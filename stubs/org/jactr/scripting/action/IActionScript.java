/* Stand-in for jACT-R: a scripted action of a production. */
package org.jactr.scripting.action;

import org.jactr.core.production.CannotInstantiateException;
import org.jactr.core.production.IInstantiation;
import org.jactr.core.production.VariableBindings;
import org.jactr.scripting.ScriptSupport;

public interface IActionScript
{
	public IActionScript bind(VariableBindings variableBindings)
			throws CannotInstantiateException;

	public double fire(ScriptSupport scriptContext,
			IInstantiation instantiation, double firingTime);

	public void dispose();
}
