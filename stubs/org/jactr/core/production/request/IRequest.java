/* Stand-in for jACT-R: a request made to a buffer. */
package org.jactr.core.production.request;

import org.jactr.core.model.IModel;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.production.condition.CannotMatchException;

public interface IRequest
{
	public int bind(IModel model, VariableBindings bindings,
			boolean iterativeCall) throws CannotMatchException;
}
