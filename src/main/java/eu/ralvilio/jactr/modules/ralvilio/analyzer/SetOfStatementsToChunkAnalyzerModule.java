package eu.ralvilio.jactr.modules.ralvilio.analyzer;

import eu.ralvilio.core.data.InformationSet;

/**
 * Analyzer module for Sets of Statements returned by a RalviLio plugin.
 */
public class SetOfStatementsToChunkAnalyzerModule extends InformationSetAnalyzerModule
{
	@Override
	public void analyze(InformationSet infoSet)
	{
		// no analysis performed
	}

}
