/* Stand-in for jACT-R: a module of a model. */
package org.jactr.core.module;

import org.jactr.core.model.IModel;

public interface IModule
{
	public String getName();

	public IModel getModel();

	public void install(IModel model);

	public void initialize();

	public void dispose();
}
