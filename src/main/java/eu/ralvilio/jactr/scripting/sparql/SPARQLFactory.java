/*
 * Creates the SPARQL condition and action scripts for the "sparql" language, passing itself in so
 * each script can report the factory that made it. Conditions turn a bare triple pattern into a
 * SELECT query, and actions turn one into a CONSTRUCT query. The global context and the variable
 * get and set methods are not supported and throw NotImplementedException.
 */
package eu.ralvilio.jactr.scripting.sparql;

import org.apache.commons.lang.NotImplementedException;
import org.jactr.scripting.IScriptableFactory;
import org.jactr.scripting.action.IActionScript;
import org.jactr.scripting.condition.IConditionScript;

/**
 * Factory for the SPARQL scripting language. It returns a ConditionScript and
 * an ActionScript plus basic descriptive information used by the system to
 * understand supported languages.
 */
public class SPARQLFactory implements IScriptableFactory {

	@Override
	public IActionScript createActionScript(String script) throws Exception {
		return new SPARQLAction(script, this);
	}

	@Override
	public IConditionScript createConditionScript(String script) throws Exception {
		return new SPARQLCondition(script, this);
	}

	@Override
	public String getDescription() {
		return "SPARQL Protocol And RDF Querying Language";
	}

	@Override
	public String getLanguageName() {
		return "sparql";
	}

	@Override
	public Object getGlobalContext() {
		throw new NotImplementedException();
	}

	@Override
	public Object getVariable(String label, Object variableContext) {
		throw new NotImplementedException();
	}

	@Override
	public void setVariable(String label, Object value, Object variableContext) {
		throw new NotImplementedException();
	}

	@Override
	public boolean supports(String scriptName) {
		// Matching ignores case, so "SPARQL" and "Sparql" are both accepted; a null scriptName
		// throws NullPointerException.
		return scriptName.equalsIgnoreCase("sparql");
	}

}
