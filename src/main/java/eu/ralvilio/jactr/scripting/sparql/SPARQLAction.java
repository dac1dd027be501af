package eu.ralvilio.jactr.scripting.sparql;

import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.core.query.SPARQLQueryImpl;
import eu.ralvilio.jactr.modules.declarative.rdf.IDeclarativeModuleRdf;
import eu.ralvilio.jactr.modules.ralvilio.plugin.IRalviLioPluginModule;
import eu.ralvilio.jactr.modules.sparql.buffer.DefaultSPARQLRetrievalBuffer;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.buffer.IRequestableBuffer;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.model.IModel;
import org.jactr.core.module.IModule;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.production.CannotInstantiateException;
import org.jactr.core.production.IInstantiation;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.DefaultMutableSlot;
import org.jactr.core.utils.ModelerException;
import org.jactr.scripting.IScriptableFactory;
import org.jactr.scripting.ScriptSupport;
import org.jactr.scripting.action.IActionScript;

public class SPARQLAction implements IActionScript {

	/**
	 * Logger definition
	 */
	private static final transient Log LOGGER = LogFactory.getLog(SPARQLAction.class);

	// sparql specific variables
	private static final String RALVILIO_DATA_CHUNKTYPE_NAME = "RalviLioData";

	private final String script;

	private final IScriptableFactory factory;

	private final SPARQLQueryInstantiation completedQuery;

	private SPARQLQuery compiledQuery;
	
	/**
	 * Constructor
	 * 
	 * @param script
	 *            script to be executed
	 * @param factory
	 *            factory that created this action
	 */
	public SPARQLAction(String script, IScriptableFactory factory) {
		super();
		this.factory = factory;
		this.script = script;
		this.completedQuery = new SPARQLQueryInstantiation(script, "CONSTRUCT");
	}

	/**
	 * Binds all available variables into the query and compiles it.
	 * 
	 * @param variableBindings
	 *            the variable bindings being checked
	 * @return a copy of this IActionScript with all free variables bound
	 * @throw CannotInstantiateException when the action cannot be instantiated
	 */
	@SuppressWarnings("unchecked")
	public IActionScript bind(VariableBindings variableBindings) throws CannotInstantiateException {
		// get prefixes from a chosen model.
		Map<String, String> namespaces = null;
		// setup the buffer name for the query
		Object model = variableBindings.get("=model");
		if (model instanceof IModel) {
			IDeclarativeModule dm = ((IModel) model).getDeclarativeModule();
			IActivationBuffer buffer = ((IModel) model).getActivationBuffer(this.getCompletedQuery().getBufferName());
			if (buffer == null)
				throw new ModelerException("Error in Scriptable IAction",
						"Given buffername unknown in model.");
			if (!(dm instanceof IDeclarativeModuleRdf))
				throw new ModelerException("Error in Scriptable IAction",
						"Unable to perform SPARQL actions if the Declarative Module does not support RDF.");
			// get the namespaces from the rdf declarative module
			namespaces = ((IDeclarativeModuleRdf) dm).getNamespaces();
			this.getCompletedQuery().addPrefixes(namespaces);
		}
		SPARQLAction bound = new SPARQLAction(this.script, this.factory);
		try {
			// in addition compile the query into this copy, which is then bound
			// to protect it from being changed later on
			bound.setCompiledQuery(new SPARQLQueryImpl(this.getCompletedQuery().getBoundQuery(variableBindings)));
		} catch (Exception e) {
			LOGGER.error("Error in scriptable action", e);			
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("Query: " + this.getCompletedQuery().getBoundQuery(variableBindings));
			throw new ModelerException("Error in Scriptable IAction: ", e,
					"double check your SPARQL sytanx. The SPARQL parser detected an error.");
		}
		return bound;
	}

	/**
	 * fire sends the compiled query to the module behind the query's buffer:
	 * as a SPARQLRequest to a SPARQL retrieval buffer, or as a RalviLioData chunk
	 * type request to a requestable buffer of a RalviLio plugin module.
	 * 
	 * @param scriptContext the script support at the time when the action is being fired
	 * @param instantiation the instantiation under which the action is being fired
	 * @param firingTime the time in simulated seconds when firing is occurring
	 * @return double the execution time associated with this scripted action
	 */
	@Override
	public double fire(ScriptSupport scriptContext, IInstantiation instantiation, double firingTime) {
		IModel model = scriptContext.getModel();
		IActivationBuffer buffer = model.getActivationBuffer(this.getCompletedQuery().getBufferName());
		IModule fireToModule = buffer.getModule();
		if (LOGGER.isDebugEnabled())
			LOGGER.debug("SPARQL Query Fired to module: " + fireToModule.getName());

		if (buffer instanceof DefaultSPARQLRetrievalBuffer) {
			SPARQLRequest readyRequest = new SPARQLRequest(this.getCompiledQuery());
			((DefaultSPARQLRetrievalBuffer) buffer).request(readyRequest, firingTime);
		} else {
			// if the buffer is requestable we should be able to send a request
			// to it
			if (buffer instanceof IRequestableBuffer && fireToModule instanceof IRalviLioPluginModule) {

				// get the ralvilio data chunk
				IChunkType ralvilioDataChunkType = null;
				try {
					ralvilioDataChunkType = instantiation.getModel().getDeclarativeModule().getChunkType(RALVILIO_DATA_CHUNKTYPE_NAME).get();
				} catch (Exception e) {
					LOGGER.error("Thread Error while firing SPARQLAction: Can't get the RalviLioData ChunkType.", e);
					throw new ModelerException("Error in Scriptable IAction: ", e,
							"Can't get the RalviLioData ChunkType.");
				}
				if (ralvilioDataChunkType != null) {
					if (LOGGER.isDebugEnabled())
						LOGGER.debug("SPARQL Query Fired to module: " + fireToModule.getName());

					// create the request
					ChunkTypeRequest request = new ChunkTypeRequest(ralvilioDataChunkType, Collections
							.singleton(new DefaultMutableSlot("rdf", this.getCompiledQuery())));
					// request the buffer
					((IRequestableBuffer) buffer).request(request, firingTime);
				}
			}
		}

		return 0.05;
	}

	public IScriptableFactory getFactory() {
		return factory;
	}

	public String getScript() {
		return script;
	}

	/**
	 * This gets the query object that was compiled during construction.
	 * 
	 * @return
	 */
	protected SPARQLQueryInstantiation getCompletedQuery() {
		return this.completedQuery;
	}

	/**
	 * This gets the compiled version of the query that needs to be executed.
	 * 
	 * @return
	 */
	private SPARQLQuery getCompiledQuery() {
		return this.compiledQuery;
	}

	/**
	 * Sets the version of the query that is bound to specific variables.
	 * 
	 * @param sparqlQueryImpl
	 *            the SPARQLQuery that has been bound to specific variables.
	 */
	private void setCompiledQuery(SPARQLQueryImpl sparqlQueryImpl) {
		this.compiledQuery = sparqlQueryImpl;
	}

	@Override
	public void dispose() {
	}

}
