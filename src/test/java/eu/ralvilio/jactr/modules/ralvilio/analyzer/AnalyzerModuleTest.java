/*
 * Tests the analyzer modules that turn RalviLio data into chunks in their own buffer. chainModel
 * wires three sample plug-ins and a SetOfStatementsToChunkAnalyzerModule, each on its own buffer.
 * The first test passes each plug-in's rdf output on as the data of the next request, ending at
 * the analyzer. The analyzer then serves the chunks built from one set of statements one request
 * at a time. The last test checks that createRalviLioChunk in a custom
 * InformationSetAnalyzerModule keeps the data object itself.
 */
package eu.ralvilio.jactr.modules.ralvilio.analyzer;

import static eu.ralvilio.jactr.Models.PEOPLE;
import static eu.ralvilio.jactr.Models.chunkType;
import static eu.ralvilio.jactr.Models.fire;
import static eu.ralvilio.jactr.Models.match;
import static eu.ralvilio.jactr.Models.model;
import static eu.ralvilio.jactr.Models.name;
import static eu.ralvilio.jactr.Models.plugin;
import static eu.ralvilio.jactr.Models.ralvilio;
import static eu.ralvilio.jactr.Models.request;
import static eu.ralvilio.jactr.Models.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatementsImpl;
import eu.ralvilio.plugin.sample.MergingSelecter;
import eu.ralvilio.plugin.sample.SPARQLReasoner;
import eu.ralvilio.plugin.sample.StoreIdentifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.model.IModel;
import org.jactr.core.model.basic.BasicModel;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.BasicSlot;
import org.junit.Test;
import org.openrdf.model.impl.StatementImpl;
import org.openrdf.model.impl.URIImpl;

public class AnalyzerModuleTest
{
	/**
	 * The same namespace as Models.EX, used here to build statement URIs directly.
	 */
	private static final String	EX	= "http://example.org/people#";

	/**
	 * A model with an identifier, a selecter, a reasoner and the analyzer.
	 */
	private static IModel chainModel() throws Exception
	{
		// The analyzer's buffer name is set as a parameter before install, while the plug-ins get
		// theirs through the participant.
		SetOfStatementsToChunkAnalyzerModule analyzer = new SetOfStatementsToChunkAnalyzerModule();
		analyzer.setParameter("BufferName", "analyzer");
		BasicModel model = model(PEOPLE);
		plugin(model, StoreIdentifier.class, "identify");
		plugin(model, MergingSelecter.class, "select");
		plugin(model, SPARQLReasoner.class, "reason");
		model.install(analyzer);
		model.initialize();
		return model;
	}

	/**
	 * Builds only a type statement for the named city, with no country.
	 */
	private static StatementImpl city(String name)
	{
		return new StatementImpl(new URIImpl(EX + name), new URIImpl(
				"http://www.w3.org/1999/02/22-rdf-syntax-ns#type"), new URIImpl(EX
				+ "City"));
	}

	@Test
	public void aPluginsStatementsBecomeChunksThatConditionsRead()
			throws Exception
	{
		IModel model = chainModel();
		// The identifier gets its pattern from a fired action, so its result is read straight from
		// the identify buffer rather than returned by a request.
		fire(model, "BUFFER ( identify )\n?c rdf:type ex:City . ?c ex:country ?n");
		Object identified = slot(model.getActivationBuffer("identify")
				.getSourceChunk(), "rdf");
		Object selected = slot(request(model, "select", ralvilio(model,
				identified)), "rdf");
		// The reasoner's query is placed in reasonQuery before the reasoner receives the selected
		// statements, so it narrows them to the city in France.
		fire(model, "BUFFER ( reasonQuery )\n?c rdf:type ex:City . ?c ex:country \"France\"");
		Object reasoned = slot(request(model, "reason", ralvilio(model, selected)),
				"rdf");
		IChunk paris = request(model, "analyzer", ralvilio(model, reasoned));
		assertEquals("ex:paris", name(paris));
		assertSame(chunkType(model, "ex:City"), paris.getSymbolicChunk()
				.getChunkType());
		// The condition binds ?country against the chunk in the analyzer buffer, so that chunk
		// carries RDF data that SPARQL can read.
		assertEquals("France", match(model, "analyzer", paris,
				"BUFFER ( analyzer )\n?c ex:country ?country").get("=country"));
	}

	/**
	 * Three statements give three chunks. A request with no rdf slot asks for the next one, and
	 * only the set of the first two names is checked, not their order.
	 */
	@Test
	public void servesItsChunksInTurnThenTheErrorChunk() throws Exception
	{
		IModel model = chainModel();
		IChunk first = request(model, "analyzer", ralvilio(model,
				new SetOfStatementsImpl(Arrays.asList(city("paris"), city("rome"),
						city("london")))));
		// Carries no data, so the analyzer answers it from the chunks it still holds.
		ChunkTypeRequest next = new ChunkTypeRequest(chunkType(model,
				"RalviLioData"), Collections.<BasicSlot> emptyList());
		IChunk second = request(model, "analyzer", next);
		Set<String> served = new HashSet<String>(Arrays.asList(name(first),
				name(second)));
		assertEquals(2, served.size());
		assertTrue(Arrays.asList("ex:paris", "ex:rome", "ex:london").containsAll(
				served));
		// new data replaces the chunk left from the earlier data
		assertEquals("ex:oslo", name(request(model, "analyzer", ralvilio(model,
				new SetOfStatementsImpl(Collections.singleton(city("oslo")))))));
		// The oslo chunk was the only one from its data, so a further empty request gets the error
		// chunk.
		assertSame(model.getDeclarativeModule().getErrorChunk(), request(model,
				"analyzer", next));
	}

	@Test
	public void createRalviLioChunkHoldsTheData() throws Exception
	{
		// An analyzer that wraps the whole information set in one chunk and hands it to its buffer
		// through putOnOutputQueue.
		InformationSetAnalyzerModule wrapper = new InformationSetAnalyzerModule() {
			@Override
			public void analyze(InformationSet infoSet)
			{
				putOnOutputQueue(createRalviLioChunk(infoSet));
			}
		};
		wrapper.setParameter("BufferName", "wrapper");
		BasicModel model = model(PEOPLE);
		plugin(model, StoreIdentifier.class, "identify");
		model.install(wrapper);
		model.initialize();
		SetOfStatementsImpl data = new SetOfStatementsImpl(Collections
				.singleton(city("rome")));
		// assertSame shows that the chunk holds the very data object that was passed in.
		assertSame(data, slot(request(model, "wrapper", ralvilio(model, data)),
				"rdf"));
	}
}
