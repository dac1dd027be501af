/* Stand-in for jACT-R: a slot with a fixed name and value. */
package org.jactr.core.slot;

public class BasicSlot implements ISlot
{
	private final String	_name;

	protected Object		_value;

	public BasicSlot(String name)
	{
		this(name, null);
	}

	public BasicSlot(String name, Object value)
	{
		_name = name;
		_value = value;
	}

	public String getName()
	{
		return _name;
	}

	public Object getValue()
	{
		return _value;
	}
}
