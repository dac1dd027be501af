/* Replacement of the RalviLio platform: the answer of a SPARQL SELECT held in memory. */
package eu.ralvilio.core.data;

import java.util.ArrayList;
import java.util.List;

import org.openrdf.model.Value;

/**
 * The answer of a SPARQL SELECT held in memory.
 */
public class VariableBindingImpl implements VariableBinding
{
	private final List<String> variables;

	private final List<Binding> bindings = new ArrayList<Binding>();

	/**
	 * @param variables
	 *            the names as "?name"
	 * @param rows
	 *            one list of values per solution, in the order of the names
	 */
	public VariableBindingImpl(List<String> variables, List<List<Value>> rows)
	{
		this.variables = variables;
		for (final List<Value> row : rows)
			bindings.add(new Binding() {
				public List<Value> getValues()
				{
					return row;
				}
			});
	}

	public List<String> getVariables()
	{
		return variables;
	}

	public CloseableIterator<Binding> iterator()
	{
		return new CloseableIteratorImpl<Binding>(bindings.iterator());
	}
}
