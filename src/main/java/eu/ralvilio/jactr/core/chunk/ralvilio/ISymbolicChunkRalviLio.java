package eu.ralvilio.jactr.core.chunk.ralvilio;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.jactr.core.chunk.rdf.ISymbolicChunkRdf;

import java.util.Collection;

/**
 * Contract for a symbolic chunk that maintains its value inside a specific
 * storage data. Look for anything starting with 'getters' and 'setters' etc.
 * Add as much as is necessary.
 * 
 */
public interface ISymbolicChunkRalviLio extends ISymbolicChunkRdf {

	/**
	 * Represents how data chunks are stored in the Declarative module.
	 */
	public static final String RALVILIO_DATA_CHUNKTYPE_NAME = "RalviLioData";

	/*
	 * -- Definitions for data chunk --
	 */

	/**
	 * Sets information set into this symbolic chunk.
	 * 
	 * @param data
	 *            The already parsed information.
	 */
	void setRalviLioData(InformationSet data);

	/**
	 * Sets the query into this symbolic chunk.
	 * 
	 * @param data
	 *            The already parsed query.
	 */
	void setRalviLioData(Query data);

	/**
	 * Sets collection data into this symbolic chunk.
	 * 
	 * @param data
	 *            Collection of items to be contained in this chunk.
	 * @throws IllegalArgumentException
	 *             If input is not valid.
	 */
	void setRalviLioDataCollection(Collection<?> data)
			throws IllegalArgumentException;

	/**
	 * Get the data that is contained in this symbolic chunk.
	 * 
	 * @return The data.
	 */
	Object getRalviLioData();
}
