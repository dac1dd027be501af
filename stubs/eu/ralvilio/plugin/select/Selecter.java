/* Replacement of the RalviLio platform: a plug-in that picks statements from a collection of data. */
package eu.ralvilio.plugin.select;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.Plugin;

import java.util.Collection;

public interface Selecter extends Plugin
{
	SetOfStatements select(Collection<InformationSet> sets, Context context);
}
