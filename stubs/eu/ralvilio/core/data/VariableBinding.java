/* Replacement of the RalviLio platform: the answer of a SPARQL SELECT. */
package eu.ralvilio.core.data;

import java.util.List;

import org.openrdf.model.Value;

/**
 * The answer of a SPARQL SELECT: the projected variables and one binding per
 * solution.
 */
public interface VariableBinding extends InformationSet
{
	/**
	 * @return the variable names as "?name", in the order of the projection
	 */
	List<String> getVariables();

	CloseableIterator<Binding> iterator();

	/**
	 * One solution.
	 */
	interface Binding
	{
		/**
		 * @return the values in the order of {@link VariableBinding#getVariables()}
		 *         (null where unbound)
		 */
		List<Value> getValues();
	}
}
