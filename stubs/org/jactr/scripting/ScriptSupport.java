/* Stand-in for jACT-R: what a script sees of its model when it fires. */
package org.jactr.scripting;

import org.jactr.core.model.IModel;

public class ScriptSupport
{
	private final IModel	_model;

	public ScriptSupport(IModel model)
	{
		_model = model;
	}

	public IModel getModel()
	{
		return _model;
	}
}
