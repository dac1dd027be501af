/* Stands in for a third-party RalviLio plug-in: merges sets of statements. */
package eu.ralvilio.plugin.sample;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.data.SetOfStatementsImpl;
import eu.ralvilio.plugin.Context;
import eu.ralvilio.plugin.select.Selecter;

import java.util.Collection;
import java.util.LinkedHashSet;

import org.openrdf.model.Statement;

/**
 * Merges all sets of statements of the collection into one, each triple once.
 */
public class MergingSelecter implements Selecter
{
	public SetOfStatements select(Collection<InformationSet> sets,
			Context context)
	{
		Collection<Statement> statements = new LinkedHashSet<Statement>();
		for (InformationSet set : sets)
			if (set instanceof SetOfStatements)
			{
				CloseableIterator<Statement> it = ((SetOfStatements) set)
						.getStatements();
				while (it.hasNext())
					statements.add(it.next());
				it.close();
			}
		return new SetOfStatementsImpl(statements);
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
