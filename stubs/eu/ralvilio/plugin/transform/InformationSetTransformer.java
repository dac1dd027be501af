/* Replacement of the RalviLio platform: a plug-in that rewrites a collection of data. */
package eu.ralvilio.plugin.transform;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.Plugin;

import java.util.Collection;

public interface InformationSetTransformer extends Plugin
{
	Collection<InformationSet> transform(Collection<InformationSet> sets,
			Context context);
}
