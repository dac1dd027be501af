/* Replacement of the RalviLio platform: access to the platform's RDF store. */
package eu.ralvilio.core.data;

import eu.ralvilio.core.query.SPARQLQuery;

import org.openrdf.model.Resource;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.Value;

/**
 * Access to the platform's RDF store. A label is a named graph; a null
 * subject, predicate or object matches anything.
 */
public interface RdfStoreConnection extends SPARQLEndpoint
{
	/**
	 * Matches a pattern in the label's graph, or in the given graph, or
	 * everywhere when both are null. Each triple is answered once.
	 */
	CloseableIterator<Statement> search(Resource subject, URI predicate,
			Value object, URI graph, URI label);

	/**
	 * Puts the statement into each label's graph (into the graph when no
	 * label is given).
	 */
	void addStatement(Resource subject, URI predicate, Value object, URI graph,
			URI... labels);

	/**
	 * Removes the statements matching the pattern from the label's graph.
	 */
	void removeStatement(Resource subject, URI predicate, Value object,
			URI label);

	/**
	 * @return a group under a fresh label
	 */
	LabelledGroupOfStatements createLabelledGroupOfStatements();

	/**
	 * @return the group under an existing label
	 */
	LabelledGroupOfStatements createLabelledGroupOfStatements(URI label);

	/**
	 * Runs the CONSTRUCT over the whole store and puts each answered statement
	 * into each label's graph.
	 */
	void associateStatements(SPARQLQuery query, URI[] labels);

	/**
	 * Puts the statements matching the pattern (in the graph, or everywhere
	 * when it is null) into each label's graph.
	 */
	void associateStatements(Resource subject, URI predicate, Value object,
			URI graph, URI[] labels);
}
