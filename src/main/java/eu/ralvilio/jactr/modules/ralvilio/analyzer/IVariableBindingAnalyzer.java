package eu.ralvilio.jactr.modules.ralvilio.analyzer;

import eu.ralvilio.core.data.VariableBinding;

public interface IVariableBindingAnalyzer {
	/**
	 * method to be called in order to get a list of chunks from the analyzer
	 * module.
	 * 
	 * @param variableBinding
	 */
	public void analyze(VariableBinding variableBinding);
}
