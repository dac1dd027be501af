/*
 * The example of the README. It does the host's part: it builds a model with an RDF declarative
 * memory and a SPARQL retrieval module, fires a SPARQL action at the retrieval buffer, prints the
 * chunk that arrives there, then binds a SPARQL condition against that chunk.
 */
package eu.ralvilio.jactr.example;

import eu.ralvilio.jactr.modules.declarative.rdf.DefaultDeclarativeModuleRdf;
import eu.ralvilio.jactr.modules.declarative.rdf.IDeclarativeModuleRdf;
import eu.ralvilio.jactr.modules.sparql.DefaultSPARQLRetrievalModule;
import eu.ralvilio.jactr.scripting.sparql.SPARQLFactory;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunk.ISymbolicChunk;
import org.jactr.core.model.basic.BasicModel;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.slot.ISlot;
import org.jactr.scripting.ScriptSupport;

/**
 * Takes exactly four arguments: the RDF source, the base URI, the SPARQL action and the SPARQL
 * condition. The order of steps matters, because the condition reads the chunk that the action
 * left in the retrieval buffer.
 */
public class SPARQLExample
{
	public static void main(String[] args) throws Exception
	{
		// Any other argument count exits with status 1 before a model is built.
		if (args.length != 4)
		{
			System.err.println("Arguments: <RDF file> <base URI> <SPARQL action> <SPARQL condition>");
			System.exit(1);
		}
		BasicModel model = new BasicModel();
		DefaultDeclarativeModuleRdf dm = new DefaultDeclarativeModuleRdf();
		// The RDF source and base URI are set on the declarative module before it is installed and
		// the model is initialized.
		dm.setParameter(IDeclarativeModuleRdf.RDF_SOURCE, args[0]);
		dm.setParameter(IDeclarativeModuleRdf.BASE_URI, args[1]);
		model.install(dm);
		// Installed after the RDF declarative module, which it queries.
		model.install(new DefaultSPARQLRetrievalModule());
		model.initialize();

		SPARQLFactory factory = new SPARQLFactory();
		ScriptSupport support = new ScriptSupport(model);
		VariableBindings bindings = new VariableBindings();
		// The action script finds the model through the =model variable.
		bindings.bind("=model", model);
		// Fires at time 0; the chunk that the action's SPARQL pattern matches is placed in the
		// buffer named on the script's BUFFER line.
		factory.createActionScript(args[2]).bind(bindings).fire(support,
				() -> model, 0);

		// The retrieval buffer is read by its fixed name, so the action argument is expected to
		// name that buffer.
		IChunk chunk = model.getActivationBuffer("retrieval").getSourceChunk();
		ISymbolicChunk sc = chunk.getSymbolicChunk();
		System.out.println("retrieval: " + sc.getName() + " ("
				+ sc.getChunkType().getSymbolicChunkType().getName() + ")");
		// getSlots fills the list passed in and returns it; each slot is printed as its name and
		// value.
		for (ISlot slot : sc.getSlots(new ArrayList<ISlot>()))
			System.out.println("  " + slot.getName() + " = " + slot.getValue());

		// A condition looks up its chunk under '=' plus the buffer name, so =retrieval must hold
		// the chunk just retrieved.
		bindings.bind("=retrieval", chunk);
		// With false, a condition that matches nothing throws CannotMatchException. On success,
		// the query's variables are added to bindings.
		factory.createConditionScript(args[3]).bind(support, model, bindings,
				false);
		// The TreeSet sorts the output, and the two inputs bound above are removed, so only the
		// variables that the condition added are listed.
		Set<String> variables = new TreeSet<String>(bindings.getVariables());
		variables.remove("=model");
		variables.remove("=retrieval");
		System.out.println("condition bindings:");
		for (String variable : variables)
			System.out.println("  " + variable + " = " + bindings.get(variable));
	}
}
