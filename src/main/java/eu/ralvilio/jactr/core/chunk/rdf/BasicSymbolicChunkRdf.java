/*
 * Keeps a jACT-R symbolic chunk and a labelled group of RDF statements in step. Setting the RDF
 * data finds the first rdf:type statement in the group's graph, takes its subject as the chunk's
 * resource, and copies that subject's statements into the slots the chunk type declares. Adding a
 * slot goes the other way: the value is written under the resource, replacing earlier statements
 * for that predicate. Namespaces, prefixing and write connections come from the model's
 * declarative module, which must be an IDeclarativeModuleRdf. Slot writes only reach the store
 * once RDF data has been set, and the RDF cannot be replaced after the parent chunk is encoded.
 */
package eu.ralvilio.jactr.core.chunk.rdf;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.DataFactory;
import eu.ralvilio.core.data.LabelledGroupOfStatements;
import eu.ralvilio.core.data.RdfStoreConnection;
import eu.ralvilio.jactr.modules.declarative.rdf.IDeclarativeModuleRdf;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunk.ISymbolicChunk;
import org.jactr.core.chunk.IllegalChunkStateException;
import org.jactr.core.chunk.basic.BasicSymbolicChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.slot.DefaultMutableSlot;
import org.jactr.core.slot.ISlot;
import org.jactr.core.utils.ModelerException;
import org.openrdf.model.Resource;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.impl.LiteralImpl;
import org.openrdf.model.impl.URIImpl;

/**
 * An RDF implementation to a symbolic chunk.
 * 
 * The slots of the chunk are read from the RDF statements set on it, and slot
 * changes are written back into the RDF store.
 * 
 */
public class BasicSymbolicChunkRdf extends BasicSymbolicChunk implements
		ISymbolicChunkRdf
{
	/**
	 * Logger definition
	 */
	static private final transient Log	LOGGER				= LogFactory
																	.getLog(BasicSymbolicChunk.class);

	protected static final String		DEFAULT_CHUNKTYPE	= "chunk";

	/**
	 * Predicate used to locate the statement whose subject becomes the chunk's resource.
	 */
	protected static final URI			RDF_TYPE_URI		= new URIImpl(
																	"http://www.w3.org/1999/02/22-rdf-syntax-ns#type");

	/**
	 * Null until setRdfData is called, and while it is null changeValueInRdf writes nothing; its
	 * label names the graph that every search and write is scoped to.
	 */
	protected LabelledGroupOfStatements	_rdf;

	protected IChunkType				_chunkType;

	/**
	 * Subject of the first rdf:type statement found in the graph, and the subject of every
	 * statement this chunk adds or removes.
	 */
	protected Resource					_resource;

	protected IDeclarativeModuleRdf		_dm;

	public BasicSymbolicChunkRdf(IChunk parentChunk, IChunkType ct)
	{
		super(parentChunk, ct);
		// The check runs before any RDF work, so a model without an RDF declarative module fails
		// here with a ModelerException.
		IDeclarativeModule dm = ct.getModel().getDeclarativeModule();
		if (dm instanceof IDeclarativeModuleRdf)
			_dm = (IDeclarativeModuleRdf) dm;
		else
			throw new ModelerException( "Unable to use RDF Chunks without an IDeclarativeModuleRdf." );
	}

	/**
	 * Constructor that accepts another symbolic chunk and just makes sure the
	 * values are copied over. The important values are instantiated in the
	 * upper constructor.
	 * 
	 * @param realParent
	 * @param reference
	 */
	protected BasicSymbolicChunkRdf(IChunk realParent, ISymbolicChunk reference)
	{
		this(realParent, reference.getChunkType());

		// A reference that is not an RDF chunk gives only its chunk type; its slots and data are
		// not copied.
		if (reference instanceof ISymbolicChunkRdf)
			setRdfData(((ISymbolicChunkRdf) reference).getRdfData());
	}
	
	public void setName(String name)
	{
		super.setName(name);
	}

	/*
	 * -- Definitions for ISymbolicChunkRdf --
	 */

	public LabelledGroupOfStatements getRdfData()
	{
		try
		{
			readLock().lock();
			return _rdf;
		}
		finally
		{
			readLock().unlock();
		}
	}

	public void setRdfData(LabelledGroupOfStatements statements)
	{
		// Replacing the statements after encoding would change slot values of a chunk already in
		// memory, so it is refused.
		if (_parentChunk.isEncoded())
			throw new IllegalChunkStateException(
					"Cannot change a chunks RDF once it's encoded.");
		_rdf = statements;
		// A null group fails here, because the slot copy reads its label.
		setSlotsFromRdf(_rdf);
	}

	protected void setSlotsFromRdf(LabelledGroupOfStatements rdf)
	{
		CloseableIterator<Statement> resources = DataFactory.INSTANCE
				.createRdfStoreConnection().search(null, RDF_TYPE_URI, null,
						null, rdf.getLabel());
		// With no rdf:type statement, the resource is left as it was and no slot is set.
		if (resources.hasNext())
		{
			Statement rdfTypeStatement = resources.next();
			_resource = rdfTypeStatement.getSubject();
			CloseableIterator<Statement> slotsStatements = DataFactory.INSTANCE
					.createRdfStoreConnection().search(_resource, null, null,
							null, rdf.getLabel());
			while (slotsStatements.hasNext())
			{
				Statement slotStatement = slotsStatements.next();

				String slotName = _dm.addPrefix(slotStatement.getPredicate()
						.stringValue());
				String slotValue = _dm.addPrefix(slotStatement.getObject()
						.stringValue());

				// Check that the slot is acceptable for the chunk type.
				ISlot ctSlot = getChunkType().getSymbolicChunkType().getSlot(
						slotName);
				// Predicates the chunk type does not declare, the rdf:type statement included
				// unless such a slot exists, are skipped; slots that are not DefaultMutableSlot
				// also keep their value.
				if (ctSlot != null)
				{
					ISlot slot = getSlot(slotName);

					if (slot instanceof DefaultMutableSlot)
						((DefaultMutableSlot) slot).setValue(slotValue);
				}
			}
			slotsStatements.close();
		}
		resources.close();
	}

	public void addSlot(ISlot s)
	{
		super.addSlot(s);
		// The slot is added locally first, then mirrored into the store.
		changeValueInRdf(s.getName(), s.getValue());
	}

	protected void changeValueInRdf(String name, Object value)
	{
		// Only String values and chunks, written by their symbolic name, reach the store; any
		// other value type leaves object null and nothing is written.
		String object = null;
		if (value instanceof String)
			object = (String) value;
		else if (value instanceof IChunk)
		{
			object = ((IChunk) value).getSymbolicChunk().getName();
		}

		if (_rdf != null && object != null)
		{
			RdfStoreConnection con = _dm.createRdfStoreConnection();

			// Splits on the first colon only, so for a namespace prefix "ex" mapped to N, "ex:a:b"
			// becomes N + "a:b"; an unknown prefix or a name with no colon is used whole as the
			// URI.
			String[] nameSplit = name.split(":", 2);
			URI predicate;
			if (nameSplit.length == 2
					&& _dm.getNamespaces().containsKey(nameSplit[0]))
				predicate = new URIImpl(_dm.getNamespaces().get(nameSplit[0])
						+ nameSplit[1]);
			else
				predicate = new URIImpl(name);
			// remove old slot
			CloseableIterator<Statement> result = con.search(_resource,
					predicate, null, null, _rdf.getLabel());
			// Every existing object for this subject and predicate is removed, so the slot ends
			// with exactly one value.
			while (result.hasNext())
			{
				Statement s = result.next();
				con
						.removeStatement(_resource, predicate, s.getObject(),
								_rdf.getLabel());

				if (LOGGER.isDebugEnabled())
					LOGGER.debug("Removed: " + _resource.stringValue() + " "
							+ predicate.stringValue() + " "
							+ s.getObject().stringValue());
			}
			result.close();
			// add new slot value: a prefixed name as its full URI, a value
			// without a scheme as a plain literal
			String[] objectSplit = object.split(":", 2);
			// The literal is the fallback: "42" stays a literal, "ex:x" with ex a known prefix
			// becomes a full URI, and "urn:x" with urn unknown matches the scheme pattern and is
			// kept as a URI.
			Value objectValue = new LiteralImpl(object);
			if (objectSplit.length == 2
					&& _dm.getNamespaces().containsKey(objectSplit[0]))
				objectValue = new URIImpl(_dm.getNamespaces().get(objectSplit[0])
						+ objectSplit[1]);
			else if (object.matches("[A-Za-z][A-Za-z0-9+.-]*:\\S+"))
				objectValue = new URIImpl(object);
			con.addStatement(_resource, predicate, objectValue, _rdf
					.getLabel(), _rdf.getLabel());

			if (LOGGER.isDebugEnabled())
				LOGGER.debug("Added : " + _resource.stringValue() + " "
						+ predicate.stringValue() + " " + object);
		}
	}
	
	public Resource getChunkResource()
	{
		return _resource;
	}
}
