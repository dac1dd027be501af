package eu.ralvilio.jactr.core.chunk.rdf;

import eu.ralvilio.core.data.LabelledGroupOfStatements;

import org.jactr.core.chunk.ISymbolicChunk;
import org.openrdf.model.Resource;

/**
 * Interface for an rdf chunk representation of a chunk.
 * 
 * By default, this will only allow to get/set the RDF data.
 * 
 * The basic getters/setters are implemented in 'BasicSymbolicChunkRdf'.
 * 
 * @see BasicSymbolicChunkRdf
 * 
 */
public interface ISymbolicChunkRdf extends ISymbolicChunk
{
	/** Name of the RDF slot */
	public static final String	RDF_SLOT_NAME	= "rdf";

	/**
	 * Sets the RDF graph statements into the symbolic chunk.
	 * 
	 * @param statements RDF statements.
	 */
	public void setRdfData(LabelledGroupOfStatements statements);

	/**
	 * Returns the RDF data contained in this symbolic chunk.
	 * 
	 * @return RDF graph statements.
	 */
	public LabelledGroupOfStatements getRdfData();
	
	/**
	 * Returns the resource defined in the RDF, if it is contained.
	 * 
	 * @return RDF 'type' subject.
	 */
	public Resource getChunkResource();
}
