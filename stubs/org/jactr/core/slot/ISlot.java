/* Stand-in for jACT-R: a named slot and its value. */
package org.jactr.core.slot;

public interface ISlot
{
	public String getName();

	public Object getValue();
}
