package eu.ralvilio.jactr.core.chunk.rdf;

import eu.ralvilio.jactr.core.chunk.ralvilio.BasicSymbolicChunkRalviLio;
import eu.ralvilio.jactr.core.chunk.ralvilio.IChunkRalviLio;

import org.jactr.core.chunk.five.DefaultChunk5;
import org.jactr.core.chunktype.IChunkType;

/**
 * A DefaultChunkRdf is a CHUNK_5 representation of 
 * an rdf chunk. Its symbolic chunk is a BasicSymbolicChunkRdf.
 * @see  BasicSymbolicChunkRdf
 *
 */
public class DefaultChunkRdf extends DefaultChunk5 implements IChunkRdf, IChunkRalviLio
{
	
	public DefaultChunkRdf(IChunkType parentChunkType) {
		super(parentChunkType);
		
		setSymbolicChunk(new BasicSymbolicChunkRdf(this, parentChunkType));
	}

	/*
	 * -- Definitions for chunk RalviLio data -- See 'IChunkRalviLio'
	 */

	public void enableRalviLioData() {
		if (isEncoded()) {
			throw new IllegalStateException(
					"RalviLio Data storage cannot be enabled after a chunk has been encoded.");
		}

		setSymbolicChunk(new BasicSymbolicChunkRalviLio(this, _symbolicChunk.getChunkType()));
	}
	
}
