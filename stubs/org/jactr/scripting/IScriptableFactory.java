/* Stand-in for jACT-R: a scripting language that makes condition and action scripts. */
package org.jactr.scripting;

import org.jactr.scripting.action.IActionScript;
import org.jactr.scripting.condition.IConditionScript;

public interface IScriptableFactory
{
	public IActionScript createActionScript(String script) throws Exception;

	public IConditionScript createConditionScript(String script)
			throws Exception;

	public String getDescription();

	public String getLanguageName();

	public Object getGlobalContext();

	public Object getVariable(String label, Object variableContext);

	public void setVariable(String label, Object value, Object variableContext);

	public boolean supports(String scriptName);
}
