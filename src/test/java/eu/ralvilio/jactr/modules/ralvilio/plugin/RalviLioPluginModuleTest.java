/*
 * Tests RalviLioPluginModule as installed by RalviLioPluginParticipant: its defaults and buffer,
 * answers from the sample plug-ins, and the requests it refuses. Requests are RalviLioData chunks
 * whose rdf slot holds either a SPARQL query or statements, placed through Models.request. The
 * plug-in's answer comes back in the rdf slot of the buffer's chunk. The helpers drain a statement
 * set into a list, build sets of one country statement per subject, and prefix CITIES with the
 * model's SPARQL prefixes.
 */
package eu.ralvilio.jactr.modules.ralvilio.plugin;

import static eu.ralvilio.jactr.Models.PEOPLE;
import static eu.ralvilio.jactr.Models.chunkType;
import static eu.ralvilio.jactr.Models.fire;
import static eu.ralvilio.jactr.Models.model;
import static eu.ralvilio.jactr.Models.plugin;
import static eu.ralvilio.jactr.Models.ralvilio;
import static eu.ralvilio.jactr.Models.rdf;
import static eu.ralvilio.jactr.Models.request;
import static eu.ralvilio.jactr.Models.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.core.data.SetOfStatementsImpl;
import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.core.query.SPARQLQueryImpl;
import eu.ralvilio.plugin.sample.LimitQueryTransformer;
import eu.ralvilio.plugin.sample.MergingSelecter;
import eu.ralvilio.plugin.sample.NonEmptySetsTransformer;
import eu.ralvilio.plugin.sample.SPARQLReasoner;
import eu.ralvilio.plugin.sample.StoreIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.model.IModel;
import org.jactr.core.model.basic.BasicModel;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.BasicSlot;
import org.jactr.core.utils.ModelerException;
import org.junit.Test;
import org.openrdf.model.Statement;
import org.openrdf.model.impl.StatementImpl;
import org.openrdf.model.impl.URIImpl;

public class RalviLioPluginModuleTest
{
	/**
	 * Template and WHERE are the same, so results are the city type and country triples as stored.
	 */
	private static final String	CITIES	= "CONSTRUCT { ?c rdf:type ex:City . ?c ex:country ?n } WHERE { ?c rdf:type ex:City . ?c ex:country ?n }";

	/**
	 * The argument is cast, so a value that is not a SetOfStatements fails with
	 * ClassCastException.
	 */
	private static List<Statement> statements(Object set)
	{
		List<Statement> statements = new ArrayList<Statement>();
		CloseableIterator<Statement> it = ((SetOfStatements) set).getStatements();
		while (it.hasNext())
			statements.add(it.next());
		return statements;
	}

	/**
	 * Each subject gives one statement whose object is the subject itself. With no subjects the
	 * set is empty, and the same subject gives an equal statement in every call.
	 */
	private static SetOfStatements set(String... subjects)
	{
		List<Statement> statements = new ArrayList<Statement>();
		for (String subject : subjects)
			statements.add(new StatementImpl(new URIImpl(subject), new URIImpl(
					"http://example.org/people#country"), new URIImpl(subject)));
		return new SetOfStatementsImpl(statements);
	}

	private static SPARQLQuery cities(IModel model)
	{
		return new SPARQLQueryImpl(rdf(model).getSPARQLPrefixes() + CITIES);
	}

	/**
	 * With only the plug-in class given, the module takes the buffer name ralvilio, LatencyFactor
	 * 20.0 and RetrievalThreshold 0.0, and RalviLioData gets an rdf slot.
	 */
	@Test
	public void theParticipantInstallsTheModuleWithItsDefaults()
			throws Exception
	{
		BasicModel model = model(PEOPLE);
		RalviLioPluginModule module = (RalviLioPluginModule) new RalviLioPluginParticipant()
				.install(model, Collections.singletonMap(
						IRalviLioPluginModule.PLUGIN_URI, StoreIdentifier.class
								.getName()));
		model.initialize();
		assertSame(module, model.getActivationBuffer("ralvilio").getModule());
		assertEquals("20.0", module.getParameter("LatencyFactor"));
		assertEquals("0.0", module.getParameter("RetrievalThreshold"));
		assertNotNull(chunkType(model, "RalviLioData").getSymbolicChunkType()
				.getSlot("rdf"));
	}

	@Test
	public void aPluginAnswersARequestInTheModulesBuffer() throws Exception
	{
		BasicModel model = model(PEOPLE);
		plugin(model, StoreIdentifier.class, "ralvilio");
		model.initialize();
		// StoreIdentifier runs the CITIES query on the store. The answer's rdf slot holds a
		// collection of sets, and the first set is expected to hold four statements.
		IChunk answer = request(model, "ralvilio", ralvilio(model, cities(model)));
		assertSame(chunkType(model, "RalviLioData"), answer.getSymbolicChunk()
				.getChunkType());
		Collection<?> sets = (Collection<?>) slot(answer, "rdf");
		assertEquals(4, statements(sets.iterator().next()).size());
	}

	@Test
	public void eachKindOfPluginRunsThroughItsManager() throws Exception
	{
		BasicModel model = model(PEOPLE);
		plugin(model, LimitQueryTransformer.class, "transform");
		plugin(model, NonEmptySetsTransformer.class, "nonempty");
		plugin(model, MergingSelecter.class, "select");
		plugin(model, SPARQLReasoner.class, "reason");
		model.initialize();

		// The query transformer appends LIMIT 1 to the query.
		Object limited = slot(request(model, "transform", ralvilio(model,
				cities(model))), "rdf");
		assertTrue(((SPARQLQuery) limited).getQueryString().endsWith("LIMIT 1"));

		// Given an empty set and a one-statement set, NonEmptySetsTransformer keeps one.
		Collection<?> kept = (Collection<?>) slot(request(model, "nonempty",
				ralvilio(model, new ArrayList<InformationSet>(Arrays.asList(set(),
						set("urn:a"))))), "rdf");
		assertEquals(1, kept.size());

		// Merging {a} and {a, b} gives two statements, not three, because the equal a statements
		// count once.
		Object merged = slot(request(model, "select", ralvilio(model,
				new ArrayList<InformationSet>(Arrays.asList(set("urn:a"), set(
						"urn:a", "urn:b"))))), "rdf");
		assertEquals(2, statements(merged).size());

		// The reasoner's query goes into reasonQuery first. Applied to {a, b}, it keeps only the
		// statement whose country is urn:b.
		fire(model, "BUFFER ( reasonQuery )\n?s ex:country <urn:b>");
		Object reasoned = slot(request(model, "reason", ralvilio(model, set(
				"urn:a", "urn:b"))), "rdf");
		assertEquals(Arrays.asList(set("urn:b").getStatements().next()),
				statements(reasoned));
	}

	/**
	 * Fails after ten seconds if a request blocks.
	 */
	@Test(timeout = 10000)
	public void refusesOtherRequestsAFinishedPluginAndAnUnknownPlugin()
			throws Exception
	{
		BasicModel model = model(PEOPLE);
		plugin(model, SPARQLReasoner.class, "reason");
		model.initialize();
		IChunk error = model.getDeclarativeModule().getErrorChunk();
		// A request of a type other than RalviLioData gets the error chunk instead of an
		// exception.
		assertSame(error, request(model, "reason", new ChunkTypeRequest(
				chunkType(model, "ex:City"), Collections.<BasicSlot> emptyList())));
		try
		{
			// A RalviLioData request without an rdf slot is rejected with
			// IllegalArgumentException.
			request(model, "reason", new ChunkTypeRequest(chunkType(model,
					"RalviLioData"), Collections.<BasicSlot> emptyList()));
			fail("took a request without an rdf slot");
		}
		catch (IllegalArgumentException expected)
		{
		}
		try
		{
			// The reasoner reads statements, so a query given as data is rejected.
			request(model, "reason", ralvilio(model, cities(model)));
			fail("took a query for a plug-in that reads statements");
		}
		catch (IllegalArgumentException expected)
		{
		}
		// without a query the reasoner has nothing to do and finishes
		assertNull(slot(request(model, "reason", ralvilio(model, set("urn:a"))),
				"rdf"));
		// Once finished, the plug-in answers the next request with the error chunk.
		assertSame(error, request(model, "reason", ralvilio(model, set("urn:a"))));

		try
		{
			// A plug-in class name that cannot be found makes install throw ModelerException.
			new RalviLioPluginParticipant().install(model, Collections
					.singletonMap(IRalviLioPluginModule.PLUGIN_URI, "no.such.Plugin"));
			fail("installed a plug-in that does not exist");
		}
		catch (ModelerException expected)
		{
		}
	}
}
