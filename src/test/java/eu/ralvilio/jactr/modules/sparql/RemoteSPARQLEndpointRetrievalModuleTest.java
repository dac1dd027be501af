/*
 * Starts one in-memory Fuseki server for the whole class, holding a person and a city. Checks that
 * RemoteSPARQLEndpointRetrievalModule answers both a chunk-type request and a SPARQL action from
 * that endpoint, while the model loads only the N3 schema. Port 0 lets the server pick a free
 * port, which getPort supplies when the endpoint URL is built. The server is stopped after all
 * tests.
 */
package eu.ralvilio.jactr.modules.sparql;

import static eu.ralvilio.jactr.Models.SCHEMA;
import static eu.ralvilio.jactr.Models.chunkType;
import static eu.ralvilio.jactr.Models.fire;
import static eu.ralvilio.jactr.Models.model;
import static eu.ralvilio.jactr.Models.name;
import static eu.ralvilio.jactr.Models.request;
import static eu.ralvilio.jactr.Models.slot;
import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Collections;

import org.apache.jena.fuseki.main.FusekiServer;
import org.apache.jena.query.Dataset;
import org.apache.jena.query.DatasetFactory;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.model.basic.BasicModel;
import org.jactr.core.production.request.ChunkTypeRequest;
import org.jactr.core.slot.BasicSlot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the remote module against a Fuseki endpoint on loopback; the model
 * itself holds only the schema.
 */
public class RemoteSPARQLEndpointRetrievalModuleTest
{
	/**
	 * Shared by the class-level start and stop methods and the test.
	 */
	private static FusekiServer	server;

	@BeforeClass
	public static void startEndpoint()
	{
		Dataset dataset = DatasetFactory.createTxnMem();
		// The base URI is null because the Turtle text declares its own prefix.
		dataset.getDefaultModel().read(new StringReader(
				"@prefix ex: <http://example.org/people#> .\n"
						+ "ex:carla a ex:Person ; ex:name \"Carla\" .\n"
						+ "ex:madrid a ex:City ; ex:country \"Spain\" .\n"), null,
				"TURTLE");
		// Listens on loopback only and serves the dataset under /ds, whose query endpoint is
		// /ds/sparql.
		server = FusekiServer.create().port(0).loopback(true).add("/ds", dataset)
				.build().start();
	}

	@AfterClass
	public static void stopEndpoint()
	{
		server.stop();
	}

	@Test
	public void requestsAreAnsweredByTheEndpoint() throws Exception
	{
		String url = "http://localhost:" + server.getPort() + "/ds/sparql";
		RemoteSPARQLEndpointRetrievalModule remote = new RemoteSPARQLEndpointRetrievalModule();
		// its parameters can be listed before the endpoint is set
		for (String key : remote.getSetableParameters())
			remote.getParameter(key);
		// Set before install and initialize, then read back unchanged afterwards.
		remote.setParameter("EndpointUrl", url);
		BasicModel model = model(SCHEMA, remote);
		model.initialize();
		assertEquals(url, remote.getParameter("EndpointUrl"));

		// A type request with no slots is answered from the endpoint's data, since the model holds
		// only the schema.
		IChunk carla = request(model, "retrieval", new ChunkTypeRequest(
				chunkType(model, "ex:Person"), Collections.<BasicSlot> emptyList()));
		assertEquals("ex:carla", name(carla));
		assertEquals("Carla", slot(carla, "ex:name"));

		// Here the BUFFER line and the pattern share one line, unlike the other scripts, and the
		// action is still accepted.
		fire(model, "BUFFER ( retrieval ) ?c rdf:type ex:City . ?c ex:country \"Spain\"");
		assertEquals("ex:madrid", name(model.getActivationBuffer("retrieval")
				.getSourceChunk()));
	}
}
