/* Stand-in for jACT-R: a slot whose value can be changed. */
package org.jactr.core.slot;

public class DefaultMutableSlot extends BasicSlot implements IMutableSlot
{
	public DefaultMutableSlot(String name, Object value)
	{
		super(name, value);
	}

	public void setValue(Object value)
	{
		_value = value;
	}
}
