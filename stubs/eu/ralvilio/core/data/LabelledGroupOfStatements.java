/* Replacement of the RalviLio platform: the statements of the store under one label. */
package eu.ralvilio.core.data;

import org.openrdf.model.URI;

/**
 * The statements of the store under one label (a named graph).
 */
public interface LabelledGroupOfStatements extends SetOfStatements
{
	URI getLabel();
}
