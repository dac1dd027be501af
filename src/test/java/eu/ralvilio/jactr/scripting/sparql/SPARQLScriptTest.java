/*
 * Tests the SPARQL action and condition scripts that SPARQLFactory makes, and the query text that
 * SPARQLQueryInstantiation builds. A script starts with a BUFFER ( name ) line followed by a
 * triple pattern. Actions find the model through =model and are fired. Conditions look up the
 * chunk under '=' plus the buffer name and bind the variables of their first result. bruno fires
 * an action that brings the Bruno person into the retrieval buffer, and later steps read that
 * chunk on the same model.
 */
package eu.ralvilio.jactr.scripting.sparql;

import static eu.ralvilio.jactr.Models.EX;
import static eu.ralvilio.jactr.Models.PEOPLE;
import static eu.ralvilio.jactr.Models.fire;
import static eu.ralvilio.jactr.Models.match;
import static eu.ralvilio.jactr.Models.model;
import static eu.ralvilio.jactr.Models.name;
import static eu.ralvilio.jactr.Models.plugin;
import static eu.ralvilio.jactr.Models.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.jactr.modules.sparql.DefaultSPARQLRetrievalModule;
import eu.ralvilio.plugin.sample.LimitQueryTransformer;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.model.IModel;
import org.jactr.core.model.basic.BasicModel;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.production.condition.CannotMatchException;
import org.jactr.core.utils.ModelerException;
import org.jactr.scripting.ScriptSupport;
import org.junit.Test;

public class SPARQLScriptTest
{
	/**
	 * One factory is shared, and only used to create scripts.
	 */
	private static final SPARQLFactory	FACTORY	= new SPARQLFactory();

	private static IModel retrievalModel()
	{
		BasicModel model = model(PEOPLE, new DefaultSPARQLRetrievalModule());
		model.initialize();
		return model;
	}

	/**
	 * Returns the chunk the action placed in the retrieval buffer, which the condition tests match
	 * against.
	 */
	private static IChunk bruno(IModel model) throws Exception
	{
		fire(model, "BUFFER ( retrieval )\n?p rdf:type ex:Person . ?p ex:name \"Bruno\"");
		return model.getActivationBuffer("retrieval").getSourceChunk();
	}

	@Test
	public void anActionAtASPARQLBufferBringsTheMatchingChunk()
			throws Exception
	{
		IChunk bruno = bruno(retrievalModel());
		assertEquals("ex:bruno", name(bruno));
		assertEquals("ex:rome", slot(bruno, "ex:livesIn"));
	}

	@Test
	public void aConditionBindsTheVariablesOfItsFirstResult() throws Exception
	{
		IModel model = retrievalModel();
		// Bound values come back as full URIs, not prefixed names: rome reads as the ex namespace
		// followed by rome.
		VariableBindings bindings = match(model, "retrieval", bruno(model),
				"BUFFER ( retrieval )\n?person ex:livesIn ?city");
		assertEquals(EX + "rome", bindings.get("=city"));
		assertEquals(EX + "bruno", bindings.get("=person"));
	}

	@Test
	public void anActionAtAPluginModuleSendsItsQueryAsRalviLioData()
			throws Exception
	{
		BasicModel model = model(PEOPLE);
		// When the BUFFER line names a plug-in module's buffer, the action becomes a RalviLioData
		// request that carries the query.
		plugin(model, LimitQueryTransformer.class, "ralvilio");
		model.initialize();
		fire(model, "BUFFER ( ralvilio )\n?p rdf:type ex:Person");
		IChunk data = model.getActivationBuffer("ralvilio").getSourceChunk();
		assertEquals("RalviLioData", data.getSymbolicChunk().getChunkType()
				.getSymbolicChunkType().getName());
		String query = ((SPARQLQuery) slot(data, "rdf")).getQueryString();
		// The built query is a CONSTRUCT whose template follows a CRLF, and LimitQueryTransformer
		// has appended LIMIT 1.
		assertTrue(query, query.contains("CONSTRUCT {\r\n?p rdf:type ex:Person"));
		assertTrue(query, query.endsWith("LIMIT 1"));
	}

	@Test
	public void theQueryIsCompletedAndBound() throws Exception
	{
		IModel model = retrievalModel();
		VariableBindings bindings = new VariableBindings();
		// A bound chunk is written as its prefixed name, an Integer as an xsd:integer literal and
		// a Double as an xsd:double literal. A String is written as given, so the name binding
		// carries its own quotes.
		bindings.bind("=person", bruno(model));
		bindings.bind("=age", Integer.valueOf(40));
		bindings.bind("=height", Double.valueOf(1.8));
		bindings.bind("=name", "\"Bruno\"");
		// ?person becomes ex:bruno and ?age becomes "40"^^xsd:integer, so ?city is the only
		// variable left to SELECT.
		String select = new SPARQLQueryInstantiation(
				"BUFFER ( retrieval )\n?person ex:livesIn ?city . ?person ex:age ?age",
				"SELECT").getBoundQuery(bindings);
		assertTrue(select, select.matches("(?s)SELECT\\s+\\?city\\s+WHERE.*"));
		assertTrue(select, select.contains("ex:bruno ex:livesIn ?city"));
		assertTrue(select, select.contains("\"40\"^^xsd:integer"));
		// a short buffer name, and a variable that starts with a bound one
		SPARQLQueryInstantiation goal = new SPARQLQueryInstantiation(
				"BUFFER ( goal )\n?person ex:age ?age ; ex:knows ?ageMate", "SELECT");
		assertEquals("goal", goal.getBufferName());
		select = goal.getBoundQuery(bindings);
		assertTrue(select, select.contains("ex:knows ?ageMate"));

		// The FILTER stays in WHERE but is left out of the CONSTRUCT template, which in SPARQL
		// holds only triple patterns.
		String construct = new SPARQLQueryInstantiation(
				"BUFFER ( retrieval )\n?p ex:name ?name ; ex:height ?height . FILTER (?p = ex:bruno)",
				"CONSTRUCT").getBoundQuery(bindings);
		String template = construct.substring(0, construct.indexOf("WHERE"));
		assertFalse(construct, template.contains("FILTER"));
		assertTrue(construct, construct.contains("FILTER (?p = ex:bruno)"));
		assertTrue(construct, template.contains(
				"?p ex:name \"Bruno\" ; ex:height \"1.8\"^^xsd:double"));
	}

	@Test
	public void conditionsRefuseNoMatchNoRdfDataAndBadSyntax()
			throws Exception
	{
		IModel model = retrievalModel();
		IChunk bruno = bruno(model);
		// Bruno lives in rome, so this pattern has no result.
		String noMatch = "BUFFER ( retrieval )\n?person ex:livesIn ex:paris";
		try
		{
			match(model, "retrieval", bruno, noMatch);
			fail("matched nothing without an exception");
		}
		catch (CannotMatchException expected)
		{
		}
		VariableBindings bindings = new VariableBindings();
		bindings.bind("=retrieval", bruno);
		// With true, a failed match returns a number instead of throwing; the test expects 1.
		assertEquals(1, FACTORY.createConditionScript(noMatch).bind(
				new ScriptSupport(model), model, bindings, true));
		try
		{
			// The error chunk has no RDF data, so the condition cannot match it.
			match(model, "retrieval", model.getDeclarativeModule()
					.getErrorChunk(), "BUFFER ( retrieval )\n?s ?p ?o");
			fail("matched a chunk without RDF data");
		}
		catch (CannotMatchException expected)
		{
		}
		try
		{
			// A two-term pattern is invalid SPARQL and fails with ModelerException, not
			// CannotMatchException.
			match(model, "retrieval", bruno, "BUFFER ( retrieval )\n?s ?p");
			fail("ran a query with bad syntax");
		}
		catch (ModelerException expected)
		{
		}
	}

	@Test
	public void actionsRefuseAnUnknownBufferAndAMissingBufferLine()
			throws Exception
	{
		IModel model = retrievalModel();
		try
		{
			// An unknown buffer name fails with ModelerException.
			fire(model, "BUFFER ( nowhere )\n?s ?p ?o");
			fail("bound an action to an unknown buffer");
		}
		catch (ModelerException expected)
		{
		}
		try
		{
			// Without a BUFFER line, creating the script throws before any binding.
			FACTORY.createActionScript("?s ?p ?o");
			fail("made a script without a BUFFER line");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}
}
