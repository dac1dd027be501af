package eu.ralvilio.jactr;

import eu.ralvilio.jactr.modules.declarative.rdf.DefaultDeclarativeModuleRdf;
import eu.ralvilio.jactr.modules.declarative.rdf.IDeclarativeModuleRdf;
import eu.ralvilio.jactr.modules.ralvilio.plugin.IRalviLioPluginModule;
import eu.ralvilio.jactr.modules.ralvilio.plugin.RalviLioPluginParticipant;
import eu.ralvilio.jactr.scripting.sparql.SPARQLFactory;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.buffer.IRequestableBuffer;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.model.IModel;
import org.jactr.core.model.basic.BasicModel;
import org.jactr.core.module.IModule;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.production.request.IRequest;
import org.jactr.core.slot.DefaultMutableSlot;
import org.jactr.scripting.ScriptSupport;

/**
 * Does the host's part in the tests: builds models, places requests in
 * buffers and runs SPARQL scripts as productions would.
 */
public class Models
{
	public static final String	PEOPLE		= "example/people.rdf";

	public static final String	SCHEMA		= "src/test/resources/schema.n3";

	public static final String	EX			= "http://example.org/people#";

	/**
	 * A model whose RDF declarative memory loads the source, with the modules
	 * installed after it; not yet initialized.
	 */
	public static BasicModel model(String source, IModule... modules)
	{
		DefaultDeclarativeModuleRdf dm = new DefaultDeclarativeModuleRdf();
		dm.setParameter(IDeclarativeModuleRdf.RDF_SOURCE, source);
		dm.setParameter(IDeclarativeModuleRdf.BASE_URI, "http://example.org/people");
		if (source.endsWith(".n3"))
			dm.setParameter(IDeclarativeModuleRdf.RDF_FORMAT, "N3");
		BasicModel model = new BasicModel();
		model.install(dm);
		for (IModule module : modules)
			model.install(module);
		return model;
	}

	public static IDeclarativeModuleRdf rdf(IModel model)
	{
		return (IDeclarativeModuleRdf) model.getDeclarativeModule();
	}

	public static IChunkType chunkType(IModel model, String name)
			throws Exception
	{
		return model.getDeclarativeModule().getChunkType(name).get();
	}

	public static String name(IChunk chunk)
	{
		return chunk.getSymbolicChunk().getName();
	}

	public static Object slot(IChunk chunk, String slot)
	{
		return chunk.getSymbolicChunk().getSlot(slot).getValue();
	}

	/**
	 * Installs a RalviLio plug-in module through its participant.
	 */
	public static IModule plugin(IModel model, Class<?> plugin, String buffer)
			throws Exception
	{
		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put(IRalviLioPluginModule.PLUGIN_URI, plugin.getName());
		parameters.put(IRalviLioPluginModule.BUFFER_NAME, buffer);
		return new RalviLioPluginParticipant().install(model, parameters);
	}

	/**
	 * A RalviLioData request whose rdf slot holds the data.
	 */
	public static ChunkTypeRequest ralvilio(IModel model, Object data)
			throws Exception
	{
		return new ChunkTypeRequest(chunkType(model, "RalviLioData"),
				Collections.singleton(new DefaultMutableSlot("rdf", data)));
	}

	/**
	 * Places the request in the buffer and answers the chunk that arrives.
	 */
	public static IChunk request(IModel model, String buffer, IRequest request)
	{
		IActivationBuffer activationBuffer = model.getActivationBuffer(buffer);
		((IRequestableBuffer) activationBuffer).request(request, 0);
		return activationBuffer.getSourceChunk();
	}

	/**
	 * Binds the SPARQL action to the model and fires it.
	 */
	public static void fire(IModel model, String script) throws Exception
	{
		VariableBindings bindings = new VariableBindings();
		bindings.bind("=model", model);
		new SPARQLFactory().createActionScript(script).bind(bindings).fire(
				new ScriptSupport(model), () -> model, 0);
	}

	/**
	 * Binds the SPARQL condition against the chunk, as held by the buffer.
	 */
	public static VariableBindings match(IModel model, String buffer,
			IChunk chunk, String script) throws Exception
	{
		VariableBindings bindings = new VariableBindings();
		bindings.bind("=" + buffer, chunk);
		new SPARQLFactory().createConditionScript(script).bind(
				new ScriptSupport(model), model, bindings, false);
		return bindings;
	}
}
