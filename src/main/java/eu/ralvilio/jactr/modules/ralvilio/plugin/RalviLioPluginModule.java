/*
 * Wraps one pluggable processing step as a jACT-R retrieval module, so model productions can drive
 * it through a buffer. The step is a query transformer, identifier, information-set transformer,
 * selecter or reasoner. At install, the class named by the PluginURI parameter is loaded
 * reflectively. installPlugin then wires that plugin to a matching local plugin manager with fresh
 * input and output queues, and records the types the queues expect. A retrieval request puts the
 * value of its rdf slot on the input queue and sends NEXT to the manager. A delayed future then
 * blocks on the output queue and wraps the result in a new RalviLioData chunk. PluginURI has to be
 * set before createBuffers and install run, because both read it.
 */
package eu.ralvilio.jactr.modules.ralvilio.plugin;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.pluginManager.PluginManager;
import eu.ralvilio.core.pluginManager.local.LocalCollectionInformationSetTransformManager;
import eu.ralvilio.core.pluginManager.local.LocalQueryTransformManager;
import eu.ralvilio.core.pluginManager.local.LocalReasonManagerFromSetOfStatementsManager;
import eu.ralvilio.core.pluginManager.local.LocalSelectFromCollectionInformationSetManager;
import eu.ralvilio.core.pluginManager.local.queue.Queue;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.jactr.core.chunk.ralvilio.IChunkRalviLio;
import eu.ralvilio.jactr.core.chunk.ralvilio.ISymbolicChunkRalviLio;
import eu.ralvilio.jactr.core.pluginManager.local.LocalSingleResultIdentifyManager;
import eu.ralvilio.jactr.modules.declarative.rdf.IDeclarativeModuleRdf;
import eu.ralvilio.jactr.modules.sparql.ISPARQLRetrievalModule;
import eu.ralvilio.jactr.modules.sparql.buffer.DefaultSPARQLRetrievalBuffer;
import eu.ralvilio.jactr.scripting.sparql.SPARQLRequest;
import eu.ralvilio.plugin.Plugin;
import eu.ralvilio.plugin.identify.Identifier;
import eu.ralvilio.plugin.reason.Reasoner;
import eu.ralvilio.plugin.select.Selecter;
import eu.ralvilio.plugin.transform.InformationSetTransformer;
import eu.ralvilio.plugin.transform.QueryTransformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.model.IModel;
import org.jactr.core.module.AbstractModule;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.module.retrieval.buffer.DefaultRetrievalBuffer6;
import org.jactr.core.module.retrieval.event.IRetrievalModuleListener;
import org.jactr.core.module.retrieval.four.IRetrievalModule4;
import org.jactr.core.module.retrieval.time.DefaultRetrievalTimeEquation;
import org.jactr.core.module.retrieval.time.IRetrievalTimeEquation;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.ISlot;
import org.jactr.core.utils.ModelerException;
import org.jactr.core.utils.parameter.IParameterized;
import org.jactr.core.utils.parameter.ParameterHandler;

public class RalviLioPluginModule extends AbstractModule implements
		IRalviLioPluginModule, ISPARQLRetrievalModule, IRetrievalModule4,
		IParameterized {
	private static final transient Log LOGGER = LogFactory
			.getLog(RalviLioPluginModule.class);

	// Improve naming specifications
	protected static final String MODULE_NAME = "RalviLioPlugin-";
	protected static final String DEFAULT_BUFFER_NAME = "RalviLio";
	protected static final String RALVILIO_DATA_CHUNKTYPE_NAME = "RalviLioData";
	/**
	 * Joined with the shared chunk counter to name each created chunk, for example "ralvilio-0",
	 * then "ralvilio-1".
	 */
	protected static final String RALVILIO_CHUNK_PREFIX = "ralvilio-";
	/**
	 * The only slot of a retrieval request whose value is passed to the plugin.
	 */
	protected static final String RDF_SLOT_NAME = "rdf";
	// make this thread-safe
	protected static int numberOfInstances = 0;
	/**
	 * Static and atomic, so every module instance draws distinct chunk-name suffixes from one
	 * sequence, even when futures run on different threads.
	 */
	protected static final AtomicInteger numberOfRalviLioChunks = new AtomicInteger();

	protected DefaultRetrievalBuffer6 retrievalBuffer;
	protected DefaultSPARQLRetrievalBuffer queryBuffer;
	protected IChunkType ralvilioDataChunkType;
	/**
	 * Once true, setBufferName ignores every later call, so the first name given wins.
	 */
	protected boolean bufferLocked = false;

	// From the IRetrievalModule4 interface
	private double retrievalThreshold = Double.NEGATIVE_INFINITY;
	/**
	 * These values are only stored here and reported or changed through the parameter methods; the
	 * defaults are 20 and 1.0.
	 */
	private double latencyFactor = 20;
	private double latencyExponent = 1.0;

	private String bufferName;

	/**
	 * The URI of the plugin implemented (practically the complete package name)
	 */
	private String pluginURI;

	private IRetrievalTimeEquation retrievalTimeEquation;

	/**
	 * Read only when a reasoner manager is built, so a new query takes effect only after
	 * installPlugin runs again.
	 */
	private Query pluginQuery;

	/**
	 * Raw queues, because their element type depends on which plugin kind was installed;
	 * pluginInputType guards what may be put in.
	 */
	private Queue pluginInputQueue;

	private Queue pluginOutputQueue;

	private PluginManager pluginManager;

	/**
	 * Turns false when the output queue yields null. After that, ChunkTypeRequest retrievals get
	 * the error chunk and startPluginManager starts no manager.
	 */
	private boolean isPluginManagerAlive = true;

	private Plugin plugin;

	/**
	 * Checked with isInstance before each put on the input queue; the output type is recorded but
	 * not read in this class.
	 */
	private Class<?> pluginInputType; // should be constrolled

	private Class<?> pluginOutputType; // should be controlled

	/**
	 * The name is built before the static counter is incremented, so instances are named
	 * "RalviLioPlugin-0", "RalviLioPlugin-1" and so on.
	 */
	public RalviLioPluginModule() {
		this(MODULE_NAME + numberOfInstances);
		numberOfInstances++;
	}

	public RalviLioPluginModule(String moduleName) {
		super(moduleName);
		retrievalTimeEquation = new DefaultRetrievalTimeEquation(this);
	}

	@Override
	protected Collection<IActivationBuffer> createBuffers() {
		Collection<IActivationBuffer> result = new HashSet<IActivationBuffer>();

		// If a BufferName parameter was set earlier it holds the lock and this default is ignored;
		// otherwise this call locks the name as "RalviLio".
		setBufferName(DEFAULT_BUFFER_NAME);

		this.retrievalBuffer = new DefaultRetrievalBuffer6(this.getBufferName(),
				this);
		result.add(retrievalBuffer);

		// The query buffer exists only for reasoner plugins, named after the main buffer plus
		// "Query", for example "RalviLioQuery".
		if (isPluginAReasoner()) {
			this.queryBuffer = new DefaultSPARQLRetrievalBuffer(this
					.getBufferName()
					+ "Query", this);
			result.add(queryBuffer);
		}

		if (LOGGER.isDebugEnabled())
			for (IActivationBuffer buffer : result)
				LOGGER.debug("Added buffer: " + buffer.getName());
		// The set is wrapped as unmodifiable, so callers cannot add or remove buffers.
		return Collections.unmodifiableCollection(result);
	}

	private boolean isPluginAReasoner() {
		try {
			// Resolves the class from the PluginURI parameter without creating an instance.
			return Reasoner.class.isAssignableFrom(Class
					.forName(getPluginURI()));
		} catch (ClassNotFoundException e) {
			// An unknown class name yields false, so only the retrieval buffer is created;
			// instantiatePlugin later fails on the same name.
			return false;
		}
	}

	/**
	 * Installs the Module by instantiating the selected plugin. The additional
	 * step of initializing the RalviLio plugin manager is needed (besides starting
	 * the Module Thread) in order to get ready to receive input
	 */
	@Override
	public void install(IModel model) {
		super.install(model);

		// The order matters: installPlugin reads the plugin set here, and startPluginManager needs
		// the manager that installPlugin creates.
		setPlugin(instantiatePlugin());
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Instantiated Plug-in of type: "
					+ getPlugin().getClass().getSimpleName());
		}

		installPlugin();

		startPluginManager();
	}

	/**
	 * Creates an instance of the plugin, given its Fully Qualified name
	 * 
	 * @return instantiated plug-in
	 */
	protected Plugin instantiatePlugin() {
		try {
			// Needs a public no-argument constructor. Any failure, including a class that is not a
			// Plugin, is logged and turned into a ModelerException.
			return (Plugin) Class.forName(this.getPluginURI()).newInstance();
		} catch (Exception e) {
			if (LOGGER.isFatalEnabled())
				LOGGER.fatal("Exception while Instantiating Plug-in", e);
			e.printStackTrace();
			throw new ModelerException("Unable to instantiate Plug-in '"
					+ this.getPluginURI() + "'");
		}
	}

	@Override
	public void initialize() {
		try {
			// Blocks on the declarative module's future. If the lookup fails, the field stays
			// null, so request type checks fail and putInRdfChunk returns the error chunk.
			this.ralvilioDataChunkType = getModel().getDeclarativeModule()
					.getChunkType(RALVILIO_DATA_CHUNKTYPE_NAME).get();
		} catch (InterruptedException e) {
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("Unable to find " + RALVILIO_DATA_CHUNKTYPE_NAME
						+ " chunktype.", e);
			e.printStackTrace();
		} catch (ExecutionException e) {
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("Unable to find " + RALVILIO_DATA_CHUNKTYPE_NAME
						+ " chunktype.", e);
			e.printStackTrace();
		}
		if (LOGGER.isDebugEnabled())
			LOGGER.debug("Initializing " + this.getClass().getSimpleName()
					+ " (" + getBufferName() + ") with plugin "
					+ getPlugin().getClass().getSimpleName());
	}

	@Override
	public void dispose() {
		super.dispose();

		// The manager is stopped before the plugin is shut down, so no further input reaches the
		// plugin once shutdown starts.
		getPluginManager().accept(PluginManager.Message.STOP);
		getPlugin().shutdown();
	}

	public void reset() {
		// Only the retrieval buffer is cleared; the plugin queues and the manager keep their
		// state.
		retrievalBuffer.clear();
	}

	public void reset(boolean resetFinstsToo) {
		reset();

	}

	public void addListener(IRetrievalModuleListener listener, Executor executor) {
	}

	public void removeListener(IRetrievalModuleListener listener) {
	}

	/**
	 * Installs the parameterized plugin An error validating and selecting the
	 * plugin should have been detected before the module includes the plugin.
	 */
	protected void installPlugin() {
		// The branches are tested in order, so a plugin implementing several interfaces is
		// installed as the first match. Each call builds new queues and a new manager, replacing
		// any earlier ones.
		Plugin plugin = getPlugin();

		if (plugin instanceof QueryTransformer) {
			installQueryTransformerPlugin(plugin);
		} else if (plugin instanceof Identifier) {
			installIdentifierPlugin(plugin);
		} else if (plugin instanceof InformationSetTransformer) {
			installInformationSetTransformerPlugin(plugin);
		} else if (plugin instanceof Selecter) {
			installSelecterPlugin(plugin);
		} else if (plugin instanceof Reasoner) {
			installReasonerPlugin(plugin);
		} else
			throw new IllegalStateException("Unknown plugin tyoe");
	}

	private void installQueryTransformerPlugin(Plugin plugin) {
		Queue<Query> inputQueue = new Queue<Query>();
		Queue<Query> outputQueue = new Queue<Query>();
		PluginManager manager = new LocalQueryTransformManager(
				(QueryTransformer) plugin, inputQueue, outputQueue);

		setPluginInputType(Query.class);
		setPluginOutputType(Query.class);
		setPluginInputQueue(inputQueue);
		setPluginOutputQueue(outputQueue);
		setPluginManager(manager);
	}

	private void installIdentifierPlugin(Plugin plugin) {
		Queue<Query> inputQueue = new Queue<Query>();
		Queue<Collection<InformationSet>> outputQueue = new Queue<Collection<InformationSet>>();
		// Takes Query input and emits a collection of InformationSet, so the recorded output type
		// is Collection rather than InformationSet.
		PluginManager manager = new LocalSingleResultIdentifyManager((Identifier) plugin,
				inputQueue, outputQueue);

		setPluginInputType(Query.class);
		setPluginOutputType(Collection.class);
		setPluginInputQueue(inputQueue);
		setPluginOutputQueue(outputQueue);
		setPluginManager(manager);
	}

	private void installInformationSetTransformerPlugin(Plugin plugin) {
		Queue<Collection<InformationSet>> inputQueue = new Queue<Collection<InformationSet>>();
		Queue<Collection<InformationSet>> outputQueue = new Queue<Collection<InformationSet>>();
		PluginManager manager = new LocalCollectionInformationSetTransformManager(
				(InformationSetTransformer) plugin, inputQueue, outputQueue);

		setPluginInputType(Collection.class);
		setPluginOutputType(Collection.class);
		setPluginInputQueue(inputQueue);
		setPluginOutputQueue(outputQueue);
		setPluginManager(manager);
	}

	private void installSelecterPlugin(Plugin plugin) {
		Queue<Collection<InformationSet>> inputQueue = new Queue<Collection<InformationSet>>();
		Queue<SetOfStatements> outputQueue = new Queue<SetOfStatements>();
		PluginManager manager = new LocalSelectFromCollectionInformationSetManager(
				(Selecter) plugin, inputQueue, outputQueue);

		setPluginInputType(Collection.class);
		setPluginOutputType(SetOfStatements.class);
		setPluginInputQueue(inputQueue);
		setPluginOutputQueue(outputQueue);
		setPluginManager(manager);
	}

	private void installReasonerPlugin(Plugin plugin) {
		Queue<SetOfStatements> inputQueue = new Queue<SetOfStatements>();
		Queue<InformationSet> outputQueue = new Queue<InformationSet>();
		PluginManager manager = new LocalReasonManagerFromSetOfStatementsManager(
				(Reasoner) plugin, getPluginQuery(), inputQueue, outputQueue);

		setPluginInputType(SetOfStatements.class);
		setPluginOutputType(InformationSet.class);
		setPluginInputQueue(inputQueue);
		setPluginOutputQueue(outputQueue);
		setPluginManager(manager);
	}

	/**
	 * Initialize the plugin manager which will await for input
	 */
	protected void startPluginManager() {
		// Does nothing if no manager was installed or if the output queue has already signalled
		// the end with null.
		if (getPluginManager() != null && isAlive())
			getPluginManager().start();
	}

	/*
	 * Getters and Setters with visibility levels
	 */

	protected Plugin getPlugin() {
		return this.plugin;
	}

	private void setPlugin(Plugin plugin) {
		this.plugin = plugin;
	}

	@SuppressWarnings("unchecked")
	protected Queue<Object> getPluginInputQueue() {
		// The unchecked cast lets any Object be put on the queue; addObjectToPluginInputQueue
		// supplies the type check instead.
		return (Queue<Object>) this.pluginInputQueue;
	}

	protected void setPluginInputQueue(Queue<?> inputQueue) {
		this.pluginInputQueue = inputQueue;
	}

	protected Queue<?> getPluginOutputQueue() {
		return this.pluginOutputQueue;
	}

	protected void setPluginOutputQueue(Queue<?> outputQueue) {
		this.pluginOutputQueue = outputQueue;
	}

	protected Query getPluginQuery() {
		return this.pluginQuery;
	}

	protected void setPluginQuery(Query query) {
		this.pluginQuery = query;
	}

	protected PluginManager getPluginManager() {
		return this.pluginManager;
	}

	protected void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	protected Class<?> getPluginOutputType() {
		return pluginOutputType;
	}

	protected void setPluginOutputType(Class<?> type) {
		pluginOutputType = type;
	}

	protected Class<?> getPluginInputType() {
		return pluginInputType;
	}

	protected void setPluginInputType(Class<?> type) {
		pluginInputType = type;
	}

	public boolean isAlive() {
		return isPluginManagerAlive;
	}

	private void setAlive(boolean alive) {
		isPluginManagerAlive = alive;
	}

	protected void runPlugin() {
		// Asks the running manager to process the next queued input; the result arrives later on
		// the output queue.
		getPluginManager().accept(PluginManager.Message.NEXT);
	}

	/*
	 * Methods for adding and extracting plug-in Input/Output from RalviLio
	 * chunks/chunktypes
	 */

	/**
	 * Extracts an RDF document from an ACT-R chunk and adds it to the plug-in
	 * input queue. The chunk must match the ralvilioDataChunkType and must have a
	 * non-null value in the rdf slot.
	 * 
	 * @param chunkPattern
	 *            holding an RDF document
	 */
	protected void addChunkToPluginInputQueue(ChunkTypeRequest chunkPattern) {
		// The slots are copied into a fresh list, and the first slot named rdf is used.
		Collection<ISlot> chunkSlots = chunkPattern.getSlots(new ArrayList<ISlot>());
		ISlot slot;
		for (Iterator<ISlot> iterator = chunkSlots.iterator(); iterator.hasNext();) {
			slot = iterator.next();
			if (slot.getName().equals(RDF_SLOT_NAME)) {
				// A null slot value fails the isInstance check below and is rejected with
				// IllegalArgumentException.
				addObjectToPluginInputQueue(slot.getValue());
				return;
			}
		}
		// Reached only when no slot is named rdf.
		throw new IllegalArgumentException(
				"The given chunk needs to contain RalviLio RDF Data.");
	}

	/**
	 * Adds the given object to the plug-in input queue. The object must be
	 * compatible to the plug-in input type.
	 * 
	 * @param o
	 *            object to be put in plug-in input queue
	 */
	protected void addObjectToPluginInputQueue(Object o) {
		// For example, with a reasoner installed the input type is SetOfStatements, so a Query
		// value is rejected here before it reaches the queue.
		if (!getPluginInputType().isInstance(o))
			throw new IllegalArgumentException("The object provided to"
					+ " the module '" + this.getName()
					+ "' must be compatible " + "with the plug-in it contains.");

		getPluginInputQueue().put(o);
		if (LOGGER.isTraceEnabled())
			LOGGER.trace(this.getName()
					+ " added RalviLio RDF to the plug-in input queue: "
					+ o.toString());
	}

	protected Object getNextOutput() {
		// Thread blocks until item from queue is available
		Object result = getPluginOutputQueue().take();

		// If the associated plugin finished its processes (returns null
		// elements), the plugin manager consequently dies. After that
		// we need to know that retrieving elements from the plugin is not
		// possible anymore.
		if (result == null)
			setAlive(false);
		// A null result is returned to putInRdfChunk as well, not only recorded.
		return result;
	}

	/*
	 * Retrieval Methods
	 */
	public Future<IChunk> retrieveChunk(final SPARQLRequest pattern) {
		if (LOGGER.isDebugEnabled())
			LOGGER.debug(getName() + "(" + getBufferName()
					+ "): Was queried.");
		// The new query is stored first so that installPlugin passes it to a freshly built
		// reasoner manager. The old manager is stopped before new queues replace its own.
		setPluginQuery(pattern.getSPARQLQuery());
		getPluginManager().accept(PluginManager.Message.STOP); // end the old manager
		installPlugin(); // enable the plugin with the new query
		startPluginManager();
		return delayedFuture(new Callable<IChunk>() {
			public IChunk call() throws Exception {
				// This future yields a free chunk from the declarative module, not plugin output.
				return getModel().getDeclarativeModule().getFreeChunk();
			}
		}, getExecutor());
	}

	public Future<IChunk> retrieveChunk(final ChunkTypeRequest chunkPattern) {
		if (LOGGER.isDebugEnabled())
			LOGGER.debug(getName() + "(" + getBufferName()
					+ "): Got a retrieval request.");
		// The chunk type is compared by identity against the type looked up in initialize. Any
		// other type, or a plugin that has ended, gets the error chunk.
		if (!isAlive() || chunkPattern.getChunkType() != this.ralvilioDataChunkType)
			return getFutureErrorChunk();
		else
			return processByPlugin(chunkPattern);
	}

	protected Future<IChunk> processByPlugin(final ChunkTypeRequest chunkPattern) {
		// Input is queued and NEXT is sent synchronously. Only the wait on the output queue
		// happens inside the delayed future.
		addChunkToPluginInputQueue(chunkPattern);
		runPlugin();
		return delayedFuture(new Callable<IChunk>() {
			public IChunk call() throws Exception {
				return putInRdfChunk(getNextOutput());
			}
		}, getExecutor());
	}

	private Future<IChunk> getFutureErrorChunk() {
		return delayedFuture(new Callable<IChunk>() {
			public IChunk call() throws Exception {
				return getModel().getDeclarativeModule().getErrorChunk();
			}
		}, getExecutor());
	}

	protected IChunk putInRdfChunk(Object pluginOutput) {
		IDeclarativeModule dm = getModel().getDeclarativeModule();

		// Data is attached only through the RDF declarative module and the looked-up chunk type;
		// without either, the error chunk is returned.
		if (!(dm instanceof IDeclarativeModuleRdf)
				|| ralvilioDataChunkType == null)
			return dm.getErrorChunk();

		IChunk chunk = null;
		try {
			// Each call takes the next counter value, so chunk names never repeat within a run.
			chunk = dm.createChunk(this.ralvilioDataChunkType,
					RALVILIO_CHUNK_PREFIX + RalviLioPluginModule.numberOfRalviLioChunks.getAndIncrement())
					.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		// Covers a creation that was interrupted or failed, which leaves chunk null, and a chunk
		// type that cannot hold the data.
		if (chunk == null || chunk instanceof IChunkRalviLio == false)
			return dm.getErrorChunk();

		((IChunkRalviLio) chunk).enableRalviLioData();
		ISymbolicChunkRalviLio sc = (ISymbolicChunkRalviLio) chunk.getSymbolicChunk();

		// If multiple are present, put them in an collection
		if (pluginOutput instanceof InformationSet)
			sc.setRalviLioData((InformationSet) pluginOutput);
		else if (pluginOutput instanceof Query)
			sc.setRalviLioData((Query) pluginOutput);
		else if (pluginOutput instanceof Collection<?>)
			sc.setRalviLioDataCollection((Collection<?>) pluginOutput);

		if (LOGGER.isDebugEnabled())
			LOGGER.debug(getName() + "(" + getBufferName()
					+ "): Retrieved result.");

		return chunk;
	}

	/*
	 * Setter set-up methods
	 */

	public String getParameter(String key) {
		// Only these three keys are readable; BufferName, PluginURI and any other key return null.
		if ("RetrievalThreshold".equalsIgnoreCase(key))
			return "" + getRetrievalThreshold();
		else if ("LatencyExponent".equalsIgnoreCase(key))
			return "" + getLatencyExponent();
		else if ("LatencyFactor".equalsIgnoreCase(key))
			return "" + getLatencyFactor();

		return null;
	}

	public Collection<String> getPossibleParameters() {
		ArrayList<String> rtn = new ArrayList<String>();
		rtn.add("RetrievalThreshold");
		rtn.add("LatencyExponent");
		rtn.add("LatencyFactor");
		return rtn;
	}

	public Collection<String> getSetableParameters() {
		// Returns the same three names, although setParameter also accepts BufferName and
		// PluginURI.
		return getPossibleParameters();
	}

	public void setParameter(String key, String value) {
		if (LOGGER.isDebugEnabled())
			LOGGER.debug("Module Parameter set: " + key + "=" + value);

		// Keys are matched ignoring case, and numeric strings are coerced to double by jACT-R's
		// number parameter handler.
		if ("RetrievalThreshold".equalsIgnoreCase(key))
			setRetrievalThreshold(ParameterHandler.numberInstance()
					.coerce(value).doubleValue());
		else if ("LatencyExponent".equalsIgnoreCase(key))
			setLatencyExponent(ParameterHandler.numberInstance().coerce(value)
					.doubleValue());
		else if ("LatencyFactor".equalsIgnoreCase(key))
			setLatencyFactor(ParameterHandler.numberInstance().coerce(value)
					.doubleValue());
		else if ("BufferName".equalsIgnoreCase(key)) {
			setBufferName(value);
		} else if ("PluginURI".equalsIgnoreCase(key)) {
			setPluginURI(value);
		} else {
			// Unknown keys are only logged; no exception is thrown.
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("No clue how to set " + key + " to " + value);
		}
	}

	// RetrievalThreshold
	public double getRetrievalThreshold() {
		return retrievalThreshold;
	}

	public void setRetrievalThreshold(double threshold) {
		this.retrievalThreshold = threshold;
	}

	// LatenyTimeEquation
	public IRetrievalTimeEquation getRetrievalTimeEquation() {
		return retrievalTimeEquation;
	}

	public double getLatencyExponent() {
		return latencyExponent;
	}

	public void setLatencyExponent(double exp) {
		latencyExponent = exp;
	}

	public double getLatencyFactor() {
		return latencyFactor;
	}

	public void setLatencyFactor(double fact) {
		latencyFactor = fact;
	}

	public String getPluginURI() {
		return this.pluginURI;
	}

	public void setPluginURI(String uri) {
		this.pluginURI = uri;
	}

	public String getBufferName() {
		return this.bufferName;
	}

	public void setBufferName(String name) {
		// The first call sets the name and locks it; later calls, including the default set in
		// createBuffers, are ignored.
		if (!this.bufferLocked) {
			this.bufferLocked = true;
			this.bufferName = name;
		}
	}
}
