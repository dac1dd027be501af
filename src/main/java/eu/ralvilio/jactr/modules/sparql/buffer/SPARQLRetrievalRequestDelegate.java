/*
 * Request delegate that accepts only SPARQLRequest objects and turns them into retrievals. When a
 * request starts, any pending earlier retrieval is aborted and logged, the buffer's source chunk
 * is removed and the buffer is marked busy. The request then goes to the module's SPARQL entry
 * point, whose Future is returned as the pending result. That path is taken only when the module
 * implements ISPARQLRetrievalModule.
 */
package eu.ralvilio.jactr.modules.sparql.buffer;

import eu.ralvilio.jactr.modules.sparql.ISPARQLRetrievalModule;
import eu.ralvilio.jactr.scripting.sparql.SPARQLRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.buffer.IActivationBuffer;
import org.jactr.core.logging.Logger;
import org.jactr.core.model.IModel;
import org.jactr.core.module.retrieval.IRetrievalModule;
import org.jactr.core.module.retrieval.buffer.RetrievalRequestDelegate;
import org.jactr.core.production.request.ChunkRequest;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.production.request.IRequest;
import org.jactr.core.queue.ITimedEvent;

public class SPARQLRetrievalRequestDelegate extends RetrievalRequestDelegate
{
	/**
	 * Logger definition
	 */
	private static final transient Log	LOGGER			= LogFactory
																.getLog(SPARQLRetrievalRequestDelegate.class);

	
		/**
		 * Kept so that startRequest can test whether the module implements ISPARQLRetrievalModule.
		 */
		private IRetrievalModule _retrievalModule;
		
		public SPARQLRetrievalRequestDelegate(IRetrievalModule module)
		{
			super(module);
			_retrievalModule = module;
		}
		
		public boolean willAccept(IRequest request)
		{
			// Only SPARQLRequest instances are accepted, so this delegate does not claim
			// chunk-type requests.
			return (request instanceof SPARQLRequest);
		}
		
		@Override
		protected boolean isValid(IRequest request, IActivationBuffer buffer)
			throws IllegalArgumentException
		{
			// A SPARQLRequest without a query is rejected before any retrieval starts.
			if(!(request instanceof SPARQLRequest) || ((SPARQLRequest) request).getSPARQLQuery() == null)
			{
				return false;
			}
			
			return true;
		}
		
		
		@SuppressWarnings("unchecked")
		@Override
		protected Object startRequest(IRequest request, IActivationBuffer buffer,
				double requestTime)
		{
			IModel model = buffer.getModel();
			
						
			/**
			 * first, check if we have a prior retrieval..
			 */			
			ITimedEvent previousRetrieval = getCurrentTimedEvent();
			// Only a retrieval that is still pending is aborted; one that has already fired or
			// already been aborted is left alone.
			if (previousRetrieval != null && !previousRetrieval.hasAborted()
					&& !previousRetrieval.hasFired())
			{
				previousRetrieval.abort();

				if (Logger.hasLoggers(model) || LOGGER.isDebugEnabled())
				{
					String msg = "Aborted retrieval of " + getPreviousRequest();

					if (Logger.hasLoggers(model))
						Logger.log(model, Logger.Stream.RETRIEVAL, msg);

					if (LOGGER.isDebugEnabled())
						LOGGER.debug(msg);
				}
			}

			// The buffer is emptied and flagged busy before the retrieval starts, so it holds no
			// earlier chunk while the new retrieval runs.
			buffer.removeSourceChunk(buffer.getSourceChunk());
			setBusy(buffer);
			
			if( request instanceof ChunkRequest )
			{
				return ((ChunkRequest) request).getChunk();
			}
			else if( request instanceof SPARQLRequest )
			{
				if( _retrievalModule instanceof ISPARQLRetrievalModule )
				{
					if(LOGGER.isDebugEnabled()) LOGGER.debug("Performing a SPARQLRequest on module '"+_retrievalModule.getName()+"' of class '"+_retrievalModule.getClass().getName()+"'.");
					
					// The module's Future is returned without waiting on it.
					return ((ISPARQLRetrievalModule) _retrievalModule).retrieveChunk((SPARQLRequest) request);
				}
				else
				{
					if(LOGGER.isErrorEnabled()) LOGGER.error("The module is not an ISPARQLRetrievalModule, unable to perform SPARQLRequest.");
				}
			}
			
			ChunkTypeRequest ctRequest = (ChunkTypeRequest) request;
			return _retrievalModule.retrieveChunk(ctRequest);
			
		}
}
