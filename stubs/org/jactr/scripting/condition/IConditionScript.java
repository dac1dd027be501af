/* Stand-in for jACT-R: a scripted condition of a production. */
package org.jactr.scripting.condition;

import org.jactr.core.model.IModel;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.production.condition.CannotMatchException;
import org.jactr.scripting.ScriptSupport;

public interface IConditionScript
{
	public int bind(ScriptSupport scriptSupport, IModel model,
			VariableBindings variableBindings, boolean isIterative)
			throws CannotMatchException;

	public void dispose();
}
