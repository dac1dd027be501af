/* Stand-in for jACT-R: a production instantiated for one set of bindings. */
package org.jactr.core.production;

import org.jactr.core.model.IModel;

public interface IInstantiation
{
	public IModel getModel();
}
