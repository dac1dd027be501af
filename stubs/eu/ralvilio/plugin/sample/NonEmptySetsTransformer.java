/* Stands in for a third-party RalviLio plug-in: drops the empty sets of statements. */
package eu.ralvilio.plugin.sample;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.transform.InformationSetTransformer;

import java.util.ArrayList;
import java.util.Collection;

import org.openrdf.model.Statement;

/**
 * Keeps the sets of statements that hold at least one statement.
 */
public class NonEmptySetsTransformer implements InformationSetTransformer
{
	public Collection<InformationSet> transform(Collection<InformationSet> sets,
			Context context)
	{
		Collection<InformationSet> result = new ArrayList<InformationSet>();
		for (InformationSet set : sets)
			if (set instanceof SetOfStatements)
			{
				CloseableIterator<Statement> it = ((SetOfStatements) set)
						.getStatements();
				if (it.hasNext())
					result.add(set);
				it.close();
			}
		return result;
	}

	public void initialise()
	{
	}

	public Context createContext()
	{
		return null;
	}

	public void shutdown()
	{
	}
}
