/* Stand-in for jACT-R: a plain model, with no production system, timing or event queue. */
package org.jactr.core.model.basic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.model.IModel;
import org.jactr.core.module.IModule;
import org.jactr.core.module.declarative.IDeclarativeModule;

public class BasicModel implements IModel
{
	private final List<IModule>						_modules	= new ArrayList<IModule>();

	private final Map<String, IActivationBuffer>	_buffers	= new HashMap<String, IActivationBuffer>();

	public void install(IModule module)
	{
		_modules.add(module);
		module.install(this);
	}

	/**
	 * Initializes declarative memory first, then the other modules in the
	 * order they were installed.
	 */
	public void initialize()
	{
		IDeclarativeModule dm = getDeclarativeModule();
		dm.initialize();
		for (IModule module : _modules)
			if (module != dm)
				module.initialize();
	}

	public IDeclarativeModule getDeclarativeModule()
	{
		for (IModule module : _modules)
			if (module instanceof IDeclarativeModule)
				return (IDeclarativeModule) module;
		return null;
	}

	public IActivationBuffer getActivationBuffer(String name)
	{
		return _buffers.get(name);
	}

	public void addActivationBuffer(IActivationBuffer buffer)
	{
		_buffers.put(buffer.getName(), buffer);
	}
}
