package eu.ralvilio.jactr.scripting.sparql;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.LabelledGroupOfStatements;
import eu.ralvilio.core.data.VariableBinding;
import eu.ralvilio.core.data.util.SPARQLQueryExecutor;
import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.core.query.SPARQLQueryImpl;
import eu.ralvilio.jactr.core.chunk.rdf.IChunkRdf;
import eu.ralvilio.jactr.core.chunk.rdf.ISymbolicChunkRdf;
import eu.ralvilio.jactr.modules.declarative.rdf.IDeclarativeModuleRdf;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.chunk.ISymbolicChunk;
import org.jactr.core.model.IModel;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.production.condition.CannotMatchException;
import org.jactr.core.utils.ModelerException;
import org.jactr.scripting.IScriptableFactory;
import org.jactr.scripting.ScriptSupport;
import org.jactr.scripting.condition.IConditionScript;
import org.openrdf.model.Value;

/**
 * This is the basic SPARQL condition class. It implements IConditionScript.
 * 
 * The getScript() method is used to return the entire script being executed.
 * The clone method returns this condition itself. The bind method runs the
 * query against the RDF data of the chunk in the buffer and binds the results
 * to variables for access when executing the action component of the
 * production rule.
 */

public class SPARQLCondition implements IConditionScript {

	/**
	 * Logger definition
	 */
	private static final transient Log LOGGER = LogFactory.getLog(SPARQLCondition.class);

	private final IScriptableFactory _factory;

	private final String _script;

	private final SPARQLQueryInstantiation _completedQuery;

	/**
	 * Constructor
	 * 
	 * @param script
	 *            script to be executed
	 * @param factory
	 *            factory that created this condition
	 */
	public SPARQLCondition(String script, IScriptableFactory factory) {
		super();
		this._factory = factory;
		this._script = script;
		this._completedQuery = new SPARQLQueryInstantiation(script, "SELECT");
	}

	/**
	 * Executes the query and binds the variables of the first result.
	 * 
	 * @param variableBindings
	 *            the variable bindings being checked
	 * @return 0 if variables were bound, 1 if nothing matched in an iterative
	 *         call
	 * @throw CannotMatchException when the conditions aren't met
	 */
	public int bind(ScriptSupport scriptSupport, IModel model, VariableBindings variableBindings, boolean isIterative)
			throws CannotMatchException {
		// get the namespaces - this allows us to have an abbreviated URLs in
		// SPARQL query.
		Map<String, String> namespaces;

		// get prefixes from a chosen model and add them
		namespaces = getNamespaces(model);
		if (namespaces != null)
			this._completedQuery.addPrefixes(namespaces);

		// at this stage we create a QueryImpl object based on the rdf data
		// this object is used to actually perform the SPARQL execution
		SPARQLQuery query = null;
		try {
			query = new SPARQLQueryImpl(this._completedQuery.getBoundQuery(variableBindings));
		} catch (Exception e) {
			LOGGER.error("Error in scriptable condition", e);
			throw new ModelerException("Error in SPARQL Syntax of Scriptable Condition: ", e,
					"double check your SPARQL sytanx. The SPARQL parser detected an error.");
		}

		// actually execute the SPARQL Query
		VariableBinding variableBindingResult = executeAgainstBufferChunks(variableBindings, query);

		// find out whether or not we need to parse and string the variable
		// names and values together
		if (variableBindingResult != null) {
			List<String> variables = variableBindingResult.getVariables();
			CloseableIterator<VariableBinding.Binding> it = variableBindingResult.iterator();

			// only the first result is bound
			VariableBinding.Binding currentBinding = it.hasNext() ? it.next() : null;
			it.close();
			if (currentBinding != null) {
				List<Value> values = currentBinding.getValues();
				if (values != null) {
					for (int i = 0; i < variables.size(); i++) {
						if (LOGGER.isTraceEnabled())
							LOGGER.trace("Bound variables: " + variables.get(i) + "="
									+ values.get(i).stringValue());
						variableBindings.bind("=" + variables.get(i).substring(1), values.get(i).stringValue());
					}
					return 0;
				}
			}
			if (!isIterative)
				throw new CannotMatchException("Matched against chunk and returned nothing.");
			else
				return 1;
		} else {
			if (!isIterative)
				throw new CannotMatchException("Matched against chunk and returned nothing.");
			else
				return 1;
		}
	}

	/**
	 * gets the list of namespaces from the current declarative module
	 * 
	 * @param model
	 *            the model being used
	 * @return the prefix map of the RDF declarative module
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> getNamespaces(IModel model) {
		// now get the IDeclarativeModule and sort out the kind of module we're
		// talking to.
		IDeclarativeModule dm = model.getDeclarativeModule();
		if (dm instanceof IDeclarativeModuleRdf)
			return ((IDeclarativeModuleRdf) dm).getNamespaces();

		throw new ModelerException("Error in Scriptable ICondition",
				"Unable to perform SPARQL actions if the Declarative Module does not support RDF.");
	}

	/**
	 * executes a SPARQL query and returns the resulting variable bindings
	 * 
	 * @param query
	 *            is the query that needs to be executed.
	 * @return
	 * @throws CannotMatchException
	 *             if the buffer doesn't have a chunk with RDF data.
	 */
	@SuppressWarnings("unchecked")
	private VariableBinding executeAgainstBufferChunks(VariableBindings variableBindings, SPARQLQuery query)
			throws CannotMatchException {

		// get the chunk in the buffer
		Object sourceChunk = variableBindings.get("=" + this._completedQuery.getBufferName());
		if (sourceChunk != null && sourceChunk instanceof IChunkRdf) {
			ISymbolicChunk sc = ((IChunkRdf) sourceChunk).getSymbolicChunk();

			// now let's try to retrieve rdfData and execute the query against it.
			if (sc instanceof ISymbolicChunkRdf) {
				LabelledGroupOfStatements rdf = ((ISymbolicChunkRdf) sc).getRdfData();
				if (rdf != null)
					return (new SPARQLQueryExecutor()).executeSelect(query, rdf);
			}
		}

		throw new CannotMatchException("Chunk in buffer '" + this._completedQuery.getBufferName()
				+ "' cannot be queried. ");
	}

	/**
	 * Gets the language factory
	 * 
	 * @return the factory that created this condition
	 */
	public IScriptableFactory getFactory() {
		return this._factory;
	}

	/**
	 * gets the text of the condition
	 * 
	 * @return the scripted content of this condition
	 */
	public String getScript() {
		return this._script;
	}

	/**
	 * Returns this SPARQLCondition object itself.
	 * 
	 * @param model
	 *            the current model
	 * @param variableBindings
	 *            the current variable bindings
	 * @return IConditionScript this SPARQLCondition object.
	 */
	public IConditionScript clone(IModel model, VariableBindings variableBindings)
			throws CannotMatchException {
		return this;
	}

	@Override
	public void dispose() {
	}
}
