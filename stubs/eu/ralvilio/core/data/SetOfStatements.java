/* Replacement of the RalviLio platform: a set of RDF statements. */
package eu.ralvilio.core.data;

import org.openrdf.model.Statement;

/**
 * A set of RDF statements.
 */
public interface SetOfStatements extends InformationSet
{
	/**
	 * @return a fresh iterator over the statements
	 */
	CloseableIterator<Statement> getStatements();
}
