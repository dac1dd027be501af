/* Replacement of the RalviLio platform: a label of the store and its statements. */
package eu.ralvilio.core.data;

import org.openrdf.model.Statement;
import org.openrdf.model.URI;

/**
 * A label of the store; its statements are read from the store on each call.
 */
class LabelledGroupOfStatementsImpl implements LabelledGroupOfStatements
{
	private final RdfStoreConnection connection;

	private final URI label;

	LabelledGroupOfStatementsImpl(RdfStoreConnection connection, URI label)
	{
		this.connection = connection;
		this.label = label;
	}

	public URI getLabel()
	{
		return label;
	}

	public CloseableIterator<Statement> getStatements()
	{
		return connection.search(null, null, null, null, label);
	}
}
