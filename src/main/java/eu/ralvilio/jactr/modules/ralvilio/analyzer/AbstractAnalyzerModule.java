package eu.ralvilio.jactr.modules.ralvilio.analyzer;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.LabelledGroupOfStatements;
import eu.ralvilio.core.data.VariableBinding;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.jactr.core.chunk.ralvilio.IChunkRalviLio;
import eu.ralvilio.jactr.core.chunk.ralvilio.ISymbolicChunkRalviLio;
import eu.ralvilio.jactr.core.chunk.rdf.DefaultChunkRdf;
import eu.ralvilio.jactr.core.chunk.rdf.IChunkRdf;
import eu.ralvilio.jactr.core.chunk.rdf.ISymbolicChunkRdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.module.retrieval.buffer.DefaultRetrievalBuffer6;
import org.jactr.core.module.retrieval.six.DefaultRetrievalModule6;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.ISlot;

/**
 * AbstractAnalyzerModule is an abstract module for transforming between RalviLio
 * data and actr chunks.
 * Analyzer modules use standard retrieval buffers.
 */
public abstract class AbstractAnalyzerModule extends DefaultRetrievalModule6
{
	private static final transient Log		LOGGER					= LogFactory
																			.getLog(AbstractAnalyzerModule.class);

	private static final String				BUFFER_NAME				= "BufferName";

	/**
	 * ChunkType used to represent RalviLio data.
	 */
	private IChunkType						chunkTypeRalviLio;

	/**
	 * A buffer is allowed to read only ONE chunk from its position,
	 * so the info set may need to be converted
	 * into multiple chunks. This queue is used during the process of
	 * transforming the information set
	 * into chunks. The analyze chunk
	 * method is expected to put all such chunks in this queue, which will serve
	 * by the reply to previous request.
	 */
	private ArrayList<IChunk>				outputQueue;

	/**
	 * name of the buffer which use this module
	 */
	private String							bufferName;

	/**
	 * set to true the first time the buffer name is set: after that, no
	 * modification of the buffer name is allowed.
	 */
	private boolean							bufferLocked;

	public AbstractAnalyzerModule(String name)
	{
		super(name);
		resetOutputQueue();
	}

	protected Collection<IActivationBuffer> createBuffers()
	{
		if (!bufferLocked)
			setBufferName(BUFFER_NAME);
		return Collections.singleton(new DefaultRetrievalBuffer6(
				getBufferName(), this));
	}

	/**
	 * Finds the RalviLio data chunk type that createRalviLioChunk uses.
	 */
	@Override
	public void initialize()
	{
		super.initialize();
		try
		{
			chunkTypeRalviLio = getModel().getDeclarativeModule().getChunkType(
					ISymbolicChunkRalviLio.RALVILIO_DATA_CHUNKTYPE_NAME).get();
		}
		catch (Exception e)
		{
			LOGGER.error("Exception while finding chunktype: "
					+ ISymbolicChunkRalviLio.RALVILIO_DATA_CHUNKTYPE_NAME, e);
		}
	}

	/**
	 * This method is what is called when at some point in the production system
	 * a query is made.
	 * In actr, all the methods to communicate with the buffer are made in
	 * asynchronous way.
	 *
	 * @param chunkPattern
	 *            ChunkType describing the requested chunk, no specific constraint exist,
	 *            it is up to the Specific
	 *            Analyzer to interpret slots' values.
	 *
	 * @return
	 *         A Future<IChunk> object which is how the System will access the
	 *         generated value
	 */
	@Override
	public Future<IChunk> retrieveChunk(final ChunkTypeRequest chunkPattern)
	{
		return delayedFuture(new Callable<IChunk>() {

			@Override
			public IChunk call() throws Exception
			{
				// find any slot that could indicate a chunk-generating
				// start
				startAnalysis(chunkPattern);

				if (outputQueue.size() > 0)
					return outputQueue.remove(0);
				else
					// no chunk found, return an error chunk
					return getModel().getDeclarativeModule()
							.getErrorChunk();
			}
		}, getExecutor());
	}

	/**
	 * method called each time a request has been made to the analyzer.
	 * 
	 * @param chunkPattern
	 * 			chunkType describing the action the caller wants to be executed on his 
	 * 			behalf. Every slot named "rdf" has its value analyzed.
	 */
	private void startAnalysis(ChunkTypeRequest chunkPattern)
	{
		Collection<ISlot> slots = chunkPattern.getSlots(new ArrayList<ISlot>());
		for (ISlot slot : slots)
		{
			if (slot.getName().equalsIgnoreCase("rdf"))
			{
				// run analysis on the slot value, in place of the chunks of
				// earlier data
				resetOutputQueue();
				analyze(slot.getValue());
			}
		}
	}

	private void analyze(Object value)
	{
		if (this instanceof IInformationSetAnalyzer
				&& value instanceof InformationSet)
		{
			// this chunk has found an InformationSet that can be converted to
			// actr chunks and put the resulting chunks to this buffer's queue
			IInformationSetAnalyzer analyzer = (IInformationSetAnalyzer) this;
			InformationSet infoSet = (InformationSet) value;
			analyzer.analyze(infoSet);
		}
		else if (this instanceof IVariableBindingAnalyzer
				&& value instanceof VariableBinding)
		{// this chunk has found a VariableBinding that can be converted to
			// actr chunks and put the resulting chunks to this buffer's queue
			IVariableBindingAnalyzer analyzer = (IVariableBindingAnalyzer) this;
			VariableBinding variableBinding = (VariableBinding) value;
			analyzer.analyze(variableBinding);
		}
	}

	/**
	 * create a new ChunkRdf of the given chunk type, holding the given
	 * group of statements.
	 *
	 * @param chunkType
	 *            chunk type of the new chunk
	 * @param chunkData
	 * 	  		group of statements obtained
	 * @return
	 * 		  an actr Chunk containing a reference to the given group of statements
	 */
	protected IChunkRdf createRdfChunk(IChunkType chunkType,
			LabelledGroupOfStatements chunkData)
	{
		DefaultChunkRdf result = new DefaultChunkRdf(chunkType);

		ISymbolicChunkRdf symbolicChunk = (ISymbolicChunkRdf) result
				.getSymbolicChunk();

		symbolicChunk.setRdfData(chunkData);
		return result;
	}

	/**
	 * create a new ChunkRdf of the chunk type with the given name, holding the
	 * given group of statements.
	 * if the name specified does not correspond to any name of chunk type, the
	 * method throws an IllegalArgumentException.
	 *
	 * @param chunkTypeName
	 *            name of the chunk type to which to connect the chunk
	 * @param chunkData
	 * 	  		group of statements obtained
	 * @return
	 * 		  an actr Chunk containing a reference to the given group of statements
	 */
	protected IChunkRdf createRdfChunk(String chunkTypeName,
			LabelledGroupOfStatements chunkData)
	{
		IChunkType ct = null;
		try
		{
			ct = getModel().getDeclarativeModule().getChunkType(chunkTypeName)
					.get();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			LOGGER.error("Exception while finding chunktype: " + chunkTypeName,
					e);
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
			LOGGER.error("Exception while finding chunktype: " + chunkTypeName,
					e);
		}
		if (ct == null)
			throw new IllegalArgumentException("Unknown ChunkType: "
					+ chunkTypeName);
		return createRdfChunk(ct, chunkData);
	}

	/**
	 * create a new ralvilio chunk from a RalviLio Information set, using the
	 * RalviLio chunk type of this class.
	 *
	 * @param ralvilioData
	 * 			set of statements obtained by the basic RalviLio action
	 * @return
	 * 		  an actr Chunk containing a reference to the given RalviLio data
	 */
	protected IChunkRalviLio createRalviLioChunk(InformationSet ralvilioData)
	{
		DefaultChunkRdf result = new DefaultChunkRdf(chunkTypeRalviLio);

		result.enableRalviLioData();

		ISymbolicChunkRalviLio symbolicChunk = (ISymbolicChunkRalviLio) result
				.getSymbolicChunk();

		symbolicChunk.setRalviLioData(ralvilioData);
		return result;
	}

	/**
	 * create a new ralvilio chunk from a RalviLio query, using the RalviLio chunk type
	 * of this class.
	 * 
	 * @param ralvilioData
	 *            normal query
	 * @return
	 *                an actr Chunk containing a reference to the given query
	 */
	protected IChunkRalviLio createRalviLioChunk(Query ralvilioData)
	{

		DefaultChunkRdf result = new DefaultChunkRdf(chunkTypeRalviLio);

		result.enableRalviLioData();

		ISymbolicChunkRalviLio symbolicChunk = (ISymbolicChunkRalviLio) result
				.getSymbolicChunk();

		symbolicChunk.setRalviLioData(ralvilioData);
		return result;
	}

	/**
	 * create a new ralvilio chunk from a collection of RalviLio data, using the
	 * RalviLio chunk type of this class.
	 *
	 * @param ralvilioData
	 *            custom collection of RalviLio varied specific data
	 * @return
	 * 		  an actr Chunk containing a reference to the given collection
	 */
	protected IChunkRalviLio createRalviLioChunk(Collection<?> ralvilioData)
	{
		DefaultChunkRdf result = new DefaultChunkRdf(chunkTypeRalviLio);

		result.enableRalviLioData();

		ISymbolicChunkRalviLio symbolicChunk = (ISymbolicChunkRalviLio) result
				.getSymbolicChunk();

		symbolicChunk.setRalviLioDataCollection(ralvilioData);
		return result;
	}

	/**
	 * put a chunk on the local output queue.
	 * 
	 * @param chunk
	 */
	protected void putOnOutputQueue(IChunk chunk)
	{
		outputQueue.add(chunk);
	}

	/**
	 * reset the output queue used to generate chunks.
	 */
	protected void resetOutputQueue()
	{
		this.outputQueue = new ArrayList<IChunk>();
	}

	/**
	 * GUI specific stuff
	 */
	@Override
	public Collection<String> getPossibleParameters()
	{
		Collection<String> rtn = super.getPossibleParameters();
		rtn.add(BUFFER_NAME);
		return rtn;
	}

	@Override
	public String getParameter(String key)
	{
		if (BUFFER_NAME.equalsIgnoreCase(key))
			return getBufferName();
		return super.getParameter(key);
	}

	@Override
	public void setParameter(String key, String value)
	{
		if (BUFFER_NAME.equalsIgnoreCase(key))
			setBufferName(value);
		else
			super.setParameter(key, value);
	}

	public String getBufferName()
	{
		return this.bufferName;
	}

	public void setBufferName(String name)
	{
		if (!bufferLocked)
		{
			this.bufferLocked = true;
			this.bufferName = name;
		}
	}

}
