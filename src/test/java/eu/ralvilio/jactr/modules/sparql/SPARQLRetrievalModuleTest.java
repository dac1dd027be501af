/*
 * Tests DefaultSPARQLRetrievalModule on the retrieval buffer over the people RDF file. A
 * SPARQLRequest brings its first match, a chunk-type request is answered from RDF data or from a
 * chunk added to memory, and no match yields the error chunk. A SPARQL retrieval module is refused
 * at initialize when the declarative module is not the RDF one.
 */
package eu.ralvilio.jactr.modules.sparql;

import static eu.ralvilio.jactr.Models.PEOPLE;
import static eu.ralvilio.jactr.Models.chunkType;
import static eu.ralvilio.jactr.Models.model;
import static eu.ralvilio.jactr.Models.name;
import static eu.ralvilio.jactr.Models.rdf;
import static eu.ralvilio.jactr.Models.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.ralvilio.core.query.SPARQLQueryImpl;
import eu.ralvilio.jactr.scripting.sparql.SPARQLRequest;

import java.util.Arrays;
import java.util.Collections;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.model.IModel;
import org.jactr.core.model.basic.BasicModel;
import org.jactr.core.module.declarative.six.DefaultDeclarativeModule6;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.BasicSlot;
import org.jactr.core.slot.DefaultMutableSlot;
import org.jactr.core.utils.ModelerException;
import org.junit.Test;

public class SPARQLRetrievalModuleTest
{
	private static IModel retrievalModel()
	{
		BasicModel model = model(PEOPLE, new DefaultSPARQLRetrievalModule());
		model.initialize();
		return model;
	}

	/**
	 * The model's prefixes let ex: and rdf: resolve, and template and WHERE are the same pattern.
	 */
	private static SPARQLRequest construct(IModel model, String pattern)
	{
		return new SPARQLRequest(new SPARQLQueryImpl(rdf(model).getSPARQLPrefixes()
				+ "CONSTRUCT { " + pattern + " } WHERE { " + pattern + " }"));
	}

	@Test
	public void aSPARQLRequestPutsTheFirstMatchInTheBuffer()
	{
		IModel model = retrievalModel();
		IChunk rome = request(model, "retrieval", construct(model,
				"?c rdf:type ex:City . ?c ex:country \"Italy\""));
		assertEquals("ex:rome", name(rome));
	}

	@Test
	public void aChunkTypeRequestTriesEncodedChunksThenSPARQL()
			throws Exception
	{
		IModel model = retrievalModel();
		IChunkType city = chunkType(model, "ex:City");
		// With no slots any city fits, so either paris or rome is accepted.
		IChunk fromRdf = request(model, "retrieval", new ChunkTypeRequest(city,
				Collections.<BasicSlot> emptyList()));
		assertTrue(Arrays.asList("ex:paris", "ex:rome").contains(name(fromRdf)));

		// Created, given the country Norway and added to memory. The request with that country is
		// expected to return this very object.
		IChunk oslo = model.getDeclarativeModule().createChunk(city, "ex:oslo")
				.get();
		((DefaultMutableSlot) oslo.getSymbolicChunk().getSlot("ex:country"))
				.setValue("Norway");
		model.getDeclarativeModule().addChunk(oslo);
		assertSame(oslo, request(model, "retrieval", new ChunkTypeRequest(city,
				Collections.singleton(new BasicSlot("ex:country", "Norway")))));
	}

	@Test
	public void noMatchGivesTheErrorChunk()
	{
		IModel model = retrievalModel();
		assertSame(model.getDeclarativeModule().getErrorChunk(), request(model,
				"retrieval", construct(model,
						"?c rdf:type ex:City . ?c ex:country \"Peru\"")));
	}

	@Test
	public void aDeclarativeModuleWithoutRdfIsRefused()
	{
		BasicModel model = new BasicModel();
		// DefaultDeclarativeModule6 is not an RDF declarative module, so initialize throws
		// ModelerException.
		model.install(new DefaultDeclarativeModule6());
		model.install(new RemoteSPARQLEndpointRetrievalModule());
		try
		{
			model.initialize();
			fail("a SPARQL retrieval module ran without RDF declarative memory");
		}
		catch (ModelerException expected)
		{
		}
	}
}
