/* Replacement of the RalviLio platform: a set of statements held in memory. */
package eu.ralvilio.core.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.openrdf.model.Statement;

/**
 * A set of statements held in memory (a copy of the given collection).
 */
public class SetOfStatementsImpl implements SetOfStatements
{
	private final List<Statement> statements;

	public SetOfStatementsImpl(Collection<? extends Statement> statements)
	{
		this.statements = new ArrayList<Statement>(statements);
	}

	public CloseableIterator<Statement> getStatements()
	{
		return new CloseableIteratorImpl<Statement>(statements.iterator());
	}
}
