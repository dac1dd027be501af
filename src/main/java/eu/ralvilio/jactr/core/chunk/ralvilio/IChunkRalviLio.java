package eu.ralvilio.jactr.core.chunk.ralvilio;

import eu.ralvilio.jactr.core.chunk.rdf.IChunkRdf;

/**
 * Specific RalviLio enabled chunk.
 * 
 */
public interface IChunkRalviLio extends IChunkRdf {

	/**
	 * Enable the RalviLio data inside this chunk. At this point, this will simply
	 * over-ride the underlying symbolic chunk: if something was there already,
	 * it will be gone. In terms of the returned symbolic chunk, this will be of
	 * the type 'ISymbolicChunkRalviLio' if you want it....
	 * 
	 * @see ISymbolicChunkRalviLio
	 */
	void enableRalviLioData();

}
