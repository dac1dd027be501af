/* Stand-in for jACT-R: a model that holds modules and their buffers. */
package org.jactr.core.model;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.module.IModule;
import org.jactr.core.module.declarative.IDeclarativeModule;

public interface IModel
{
	public IDeclarativeModule getDeclarativeModule();

	public IActivationBuffer getActivationBuffer(String name);

	public void addActivationBuffer(IActivationBuffer buffer);

	public void install(IModule module);
}
