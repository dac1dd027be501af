/* Stand-in for jACT-R: the base of modules, with their buffers, parameters and a shared executor. */
package org.jactr.core.module;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.model.IModel;
import org.jactr.core.utils.parameter.IParameterized;

public abstract class AbstractModule implements IModule, IParameterized
{
	/**
	 * Tasks wait on other tasks, so the executor grows as they need.
	 */
	private static final ExecutorService	EXECUTOR	= Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		return thread;
	});

	private final String					_name;

	private final Map<String, String>		_parameters	= new TreeMap<String, String>(
																String.CASE_INSENSITIVE_ORDER);

	private IModel							_model;

	public AbstractModule(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public IModel getModel()
	{
		return _model;
	}

	/**
	 * Creates the module's buffers and registers them in the model.
	 */
	public void install(IModel model)
	{
		_model = model;
		for (IActivationBuffer buffer : createBuffers())
			model.addActivationBuffer(buffer);
	}

	protected abstract Collection<IActivationBuffer> createBuffers();

	public void initialize()
	{
	}

	public void dispose()
	{
	}

	protected Executor getExecutor()
	{
		return EXECUTOR;
	}

	protected <T> Future<T> delayedFuture(Callable<T> callable, Executor executor)
	{
		FutureTask<T> task = new FutureTask<T>(callable);
		executor.execute(task);
		return task;
	}

	public String getParameter(String key)
	{
		return _parameters.get(key);
	}

	public void setParameter(String key, String value)
	{
		_parameters.put(key, value);
	}

	public Collection<String> getPossibleParameters()
	{
		return new ArrayList<String>(_parameters.keySet());
	}

	public Collection<String> getSetableParameters()
	{
		return getPossibleParameters();
	}
}
