/* Stand-in for jACT-R: a slot whose value can be changed. */
package org.jactr.core.slot;

public interface IMutableSlot extends ISlot
{
	public void setValue(Object value);
}
