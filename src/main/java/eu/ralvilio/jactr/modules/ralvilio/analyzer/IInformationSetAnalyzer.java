package eu.ralvilio.jactr.modules.ralvilio.analyzer;

import eu.ralvilio.core.data.InformationSet;

/**
 * Special interface to declare a module as able to analyze Information Sets.
 */
public interface IInformationSetAnalyzer {

	/**
	 * method to be called in order to get a list of chunks from the
	 * analyzer module.
	 * 
	 * @param infoSet
	 */
	public void analyze(InformationSet infoSet);

}
