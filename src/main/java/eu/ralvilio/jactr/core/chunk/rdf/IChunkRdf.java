package eu.ralvilio.jactr.core.chunk.rdf;

import org.jactr.core.chunk.IChunk;

/**
 * A specific RDF chunk. Basically allows the chunk to be cast to an RDF chunk if
 * necessary.
 *
 */
public interface IChunkRdf extends IChunk
{

}
