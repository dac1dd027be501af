/*
 * Checks the RDF-backed declarative memory that Models.model builds from the people RDF file or
 * the N3 schema. It covers how classes become chunk types, how a SPARQL CONSTRUCT yields chunks,
 * how slot changes are written back to the store, and which states it refuses. Each test builds
 * and initializes its own model, so no state is shared between tests. The helpers reduce a chunk
 * type to its set of slot names, and run one pattern as both template and WHERE clause, keeping
 * only the first chunk.
 */
package eu.ralvilio.jactr.modules.declarative.rdf;

import static eu.ralvilio.jactr.Models.EX;
import static eu.ralvilio.jactr.Models.PEOPLE;
import static eu.ralvilio.jactr.Models.chunkType;
import static eu.ralvilio.jactr.Models.model;
import static eu.ralvilio.jactr.Models.name;
import static eu.ralvilio.jactr.Models.rdf;
import static eu.ralvilio.jactr.Models.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.LabelledGroupOfStatements;
import eu.ralvilio.core.query.SPARQLQueryImpl;
import eu.ralvilio.jactr.Models;
import eu.ralvilio.jactr.core.chunk.ralvilio.IChunkRalviLio;
import eu.ralvilio.jactr.core.chunk.ralvilio.ISymbolicChunkRalviLio;
import eu.ralvilio.jactr.core.chunk.rdf.ISymbolicChunkRdf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunk.IllegalChunkStateException;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.model.basic.BasicModel;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.jactr.core.slot.BasicSlot;
import org.jactr.core.slot.ISlot;
import org.junit.Test;
import org.openrdf.model.Statement;
import org.openrdf.model.Value;
import org.openrdf.model.impl.LiteralImpl;
import org.openrdf.model.impl.URIImpl;

public class RdfDeclarativeMemoryTest
{
	/**
	 * Slot names go into a set, so the assertions ignore slot order.
	 */
	private static Set<String> slotNames(IChunkType chunkType)
	{
		Set<String> names = new HashSet<String>();
		for (ISlot slot : chunkType.getSymbolicChunkType().getSlots(
				new ArrayList<ISlot>()))
			names.add(slot.getName());
		return names;
	}

	/**
	 * The model's prefixes are prepended so that ex: and rdf: resolve. The pattern serves as both
	 * template and WHERE, so matched triples come back unchanged. Only the first chunk of the
	 * result is returned.
	 */
	private static IChunk find(IDeclarativeModuleRdf dm, String pattern)
			throws Exception
	{
		return dm.findSPARQLMatches(
				new SPARQLQueryImpl(dm.getSPARQLPrefixes() + "CONSTRUCT { "
						+ pattern + " } WHERE { " + pattern + " }")).get()
				.iterator().next();
	}

	/**
	 * Expects Person to get the name and livesIn slots, City to get country, and the ex prefix to
	 * be registered both as a namespace and in the SPARQL prefixes.
	 */
	@Test
	public void makesAChunkTypeForEachClassWithItsDomainSlots()
			throws Exception
	{
		BasicModel model = model(PEOPLE);
		model.initialize();
		assertEquals(new HashSet<String>(Arrays.asList("ex:name", "ex:livesIn")),
				slotNames(chunkType(model, "ex:Person")));
		assertEquals(new HashSet<String>(Arrays.asList("ex:country")),
				slotNames(chunkType(model, "ex:City")));
		// The lookup yields null when no chunk type exists for the name.
		assertNull(chunkType(model, "rdfs:Class"));
		IDeclarativeModuleRdf dm = rdf(model);
		assertEquals(EX, dm.getNamespaces().get("ex"));
		assertTrue(dm.getSPARQLPrefixes().contains("PREFIX ex: <" + EX + ">"));
		// addPrefix shortens a full URI: the ex namespace followed by alice becomes ex:alice.
		assertEquals("ex:alice", dm.addPrefix(EX + "alice"));
	}

	@Test
	public void readsItsParametersAndAnN3SourceGivenAsUrl() throws Exception
	{
		// A file URL is passed instead of a path. The .n3 ending still makes Models.model set the
		// N3 format.
		String url = new File(Models.SCHEMA).toURI().toString();
		BasicModel model = model(url);
		model.initialize();
		DefaultDeclarativeModuleRdf dm = (DefaultDeclarativeModuleRdf) rdf(model);
		assertEquals(url, dm.getParameter(IDeclarativeModuleRdf.RDF_SOURCE));
		assertEquals("http://example.org/people",
				dm.getParameter(IDeclarativeModuleRdf.BASE_URI));
		// Only the start is checked, so the stored format name may carry more text after N3.
		assertTrue(dm.getParameter(IDeclarativeModuleRdf.RDF_FORMAT).startsWith(
				"N3"));
		assertEquals(new HashSet<String>(Arrays.asList("ex:country")),
				slotNames(chunkType(model, "ex:City")));
	}

	/**
	 * The returned chunk is named by its prefixed resource and typed by its rdf:type class. A
	 * literal slot reads back as a plain string, and the chunk keeps the full resource URI.
	 */
	@Test
	public void findSPARQLMatchesAnswersAChunkPerTypedResource()
			throws Exception
	{
		BasicModel model = model(PEOPLE);
		model.initialize();
		IChunk rome = find(rdf(model), "?c rdf:type ex:City . ?c ex:country \"Italy\"");
		assertEquals("ex:rome", name(rome));
		assertSame(chunkType(model, "ex:City"), rome.getSymbolicChunk()
				.getChunkType());
		assertEquals("Italy", slot(rome, "ex:country"));
		assertEquals(EX + "rome", ((ISymbolicChunkRdf) rome.getSymbolicChunk())
				.getChunkResource().stringValue());
	}

	/**
	 * Adding a slot replaces the stored object for that property. A full URI string and a prefixed
	 * name both become URIs, while plain text becomes a literal.
	 */
	@Test
	public void anRdfChunkWritesAnAddedSlotBackIntoTheStore() throws Exception
	{
		BasicModel model = model(PEOPLE);
		model.initialize();
		IDeclarativeModuleRdf dm = rdf(model);
		IChunk alice = find(dm, "?p ex:name \"Alice\" . ?p rdf:type ex:Person");
		ISymbolicChunkRdf sc = (ISymbolicChunkRdf) alice.getSymbolicChunk();
		sc.addSlot(new BasicSlot("ex:livesIn", EX + "rome"));
		assertEquals(new URIImpl(EX + "rome"), storedValue(dm, sc, "livesIn"));
		sc.addSlot(new BasicSlot("ex:livesIn", "ex:paris"));
		assertEquals(new URIImpl(EX + "paris"), storedValue(dm, sc, "livesIn"));
		sc.addSlot(new BasicSlot("ex:name", "Alice Liddell"));
		assertEquals(new LiteralImpl("Alice Liddell"), storedValue(dm, sc,
				"name"));
	}

	/**
	 * Searches the store for the chunk's resource and property within the label of the chunk's own
	 * RDF data, with the object left open. It asserts exactly one statement, so an old value left
	 * beside the new one fails the test.
	 */
	private static Value storedValue(IDeclarativeModuleRdf dm,
			ISymbolicChunkRdf sc, String property)
	{
		CloseableIterator<Statement> values = dm.createRdfStoreConnection()
				.search(sc.getChunkResource(), new URIImpl(EX + property), null,
						null, sc.getRdfData().getLabel());
		Value value = values.next().getObject();
		assertTrue(!values.hasNext());
		return value;
	}

	/**
	 * Builds a RalviLioData type with an rdf slot by hand and switches the chunk to RalviLio data
	 * before setting it. The test expects the very same query object in the slot named by
	 * RDF_SLOT_NAME.
	 */
	@Test
	public void aRalviLioDataChunkHoldsItsDataInTheRdfSlot() throws Exception
	{
		BasicModel model = model(PEOPLE);
		model.initialize();
		IDeclarativeModule dm = model.getDeclarativeModule();
		IChunkType dataType = dm.createChunkType(null, "RalviLioData").get();
		dataType.getSymbolicChunkType().addSlot(new BasicSlot("rdf"));
		IChunk chunk = dm.createChunk(dataType, "data").get();
		((IChunkRalviLio) chunk).enableRalviLioData();
		ISymbolicChunkRalviLio sc = (ISymbolicChunkRalviLio) chunk
				.getSymbolicChunk();
		SPARQLQueryImpl query = new SPARQLQueryImpl("SELECT ?s WHERE { ?s ?p ?o }");
		sc.setRalviLioData(query);
		assertSame(query, slot(chunk, ISymbolicChunkRdf.RDF_SLOT_NAME));
	}

	/**
	 * Covers four refusals. Initializing without a base URI throws IllegalStateException. For a
	 * chunk already added to memory, new RDF data throws IllegalChunkStateException and enabling
	 * RalviLio data throws IllegalStateException. A source path that does not exist fails
	 * initialization with IllegalStateException.
	 */
	@Test
	public void refusesNoBaseUriAnEncodedChunkAndAMissingSource()
			throws Exception
	{
		DefaultDeclarativeModuleRdf noBase = new DefaultDeclarativeModuleRdf();
		noBase.setParameter(IDeclarativeModuleRdf.RDF_SOURCE, PEOPLE);
		try
		{
			noBase.initialize();
			fail("initialized without a BaseURI");
		}
		catch (IllegalStateException expected)
		{
		}

		BasicModel model = model(PEOPLE);
		model.initialize();
		IChunk paris = find(rdf(model), "?c rdf:type ex:City . ?c ex:country \"France\"");
		// addChunk puts the found chunk into memory; the refusals below depend on that state.
		model.getDeclarativeModule().addChunk(paris);
		// Even the chunk's own data is refused, so the check depends on the chunk's state, not on
		// the value.
		LabelledGroupOfStatements data = ((ISymbolicChunkRdf) paris
				.getSymbolicChunk()).getRdfData();
		try
		{
			((ISymbolicChunkRdf) paris.getSymbolicChunk()).setRdfData(data);
			fail("an encoded chunk took new RDF data");
		}
		catch (IllegalChunkStateException expected)
		{
		}
		try
		{
			((IChunkRalviLio) paris).enableRalviLioData();
			fail("an encoded chunk took RalviLio data");
		}
		catch (IllegalStateException expected)
		{
		}

		try
		{
			model("no/such/file.rdf").initialize();
			fail("initialized without its RDF source");
		}
		catch (IllegalStateException expected)
		{
		}
	}
}
