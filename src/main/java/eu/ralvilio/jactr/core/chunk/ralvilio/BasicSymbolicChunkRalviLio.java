package eu.ralvilio.jactr.core.chunk.ralvilio;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.query.Query;
import eu.ralvilio.jactr.core.chunk.rdf.BasicSymbolicChunkRdf;
import eu.ralvilio.jactr.core.chunk.rdf.DefaultChunkRdf;

import java.util.Collection;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunk.ISymbolicChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.slot.IMutableSlot;

/**
 * A sub-class of the RDF symbolic chunk that is the chunk value holder of
 * another chunk. So, think chunk value being RDF, but this also acts as a
 * wrapper for 3rd party storage. If a specific storage is implemented, just add
 * the extra getters/setter for the storage.
 * 
 */
public class BasicSymbolicChunkRalviLio extends BasicSymbolicChunkRdf implements
		ISymbolicChunkRalviLio {

	/** Holder for the RalviLio data inside the storage slot */
	private Object _ralviLioData;

	/**
	 * Constructor for a new symbolic chunk of the given chunk type. The chunk
	 * value can be any type of data; RalviLio data is supported through
	 * {@link ISymbolicChunkRalviLio}.
	 * 
	 * @see ISymbolicChunkRalviLio
	 * @see #_ralviLioData
	 * @param parentChunk
	 *            The parent chunk of this chunk.
	 * @param ct
	 *            The chunktype that specifies this chunk (chunk name).
	 */
	public BasicSymbolicChunkRalviLio(DefaultChunkRdf parentChunk, IChunkType ct) {
		super(parentChunk, ct);
	}

	/**
	 * Protected constructor. Constructor that accepts the already constructed
	 * types and automatically sets the correct data storage in the chunk value.
	 * 
	 * @param realParent
	 *            The parent chunk of this chunk.
	 * @param reference
	 *            The chunktype and name reference.
	 */
	protected BasicSymbolicChunkRalviLio(IChunk realParent, ISymbolicChunk reference) {
		super(realParent, reference);

		if (reference instanceof ISymbolicChunkRalviLio) {
			Object data = ((ISymbolicChunkRalviLio) reference).getRalviLioData();

			if (data instanceof InformationSet) {
				setRalviLioData((InformationSet) data);
			} else if (data instanceof Query) {
				setRalviLioData((Query) data);
			} else if (data instanceof Collection) {
				setRalviLioDataCollection((Collection<?>) data);
			}
		}

	}

	/**
	 * Sets data into this symbolic chunk.
	 */
	protected void setData(Object data) {
		_ralviLioData = data;
		((IMutableSlot) getSlot(RDF_SLOT_NAME)).setValue(data);
	}

	/*
	 * -- Definitions for ISymbolicChunkRalviLio --
	 */

	/**
	 * Gets the RalviLio data stored inside this symbolic chunk.
	 */
	public Object getRalviLioData() {
		return _ralviLioData;
	}

	/**
	 * Sets the information set into this symbolic chunk.
	 */
	public void setRalviLioData(InformationSet data) {
		setData(data);
	}

	/**
	 * Sets the query into this symbolic chunk.
	 */
	public void setRalviLioData(Query data) {
		setData(data);
	}

	/**
	 * Set a collection of data into this symbolic chunk.
	 */
	public void setRalviLioDataCollection(Collection<?> data)
			throws IllegalArgumentException {
		setData(data);
	}

}
