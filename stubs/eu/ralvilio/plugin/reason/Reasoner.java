/* Replacement of the RalviLio platform: a plug-in that draws conclusions from statements. */
package eu.ralvilio.plugin.reason;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.Plugin;

public interface Reasoner extends Plugin
{
	/**
	 * @return the conclusions, or null when the plug-in is done
	 */
	InformationSet reason(Query query, SetOfStatements statements,
			Context context);
}
