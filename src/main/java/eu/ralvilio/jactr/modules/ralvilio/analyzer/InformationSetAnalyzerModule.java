/*
 * Fixes the module name and leaves Information Set analysis empty, so retrievals on this class
 * alone queue nothing and return the error chunk.
 */
package eu.ralvilio.jactr.modules.ralvilio.analyzer;

import eu.ralvilio.core.data.InformationSet;

public class InformationSetAnalyzerModule extends AbstractAnalyzerModule implements IInformationSetAnalyzer
{
	private static final String MODULE_NAME = "isanalyzer";
	
	public InformationSetAnalyzerModule()
	{
		super(MODULE_NAME);
	}

	@Override
	public void analyze(InformationSet infoSet)
	{
		// no analysis performed
	}

}
