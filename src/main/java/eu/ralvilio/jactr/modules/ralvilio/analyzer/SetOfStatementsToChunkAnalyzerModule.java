package eu.ralvilio.jactr.modules.ralvilio.analyzer;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.InformationSet;
import eu.ralvilio.core.data.RdfStoreConnection;
import eu.ralvilio.core.data.SetOfStatements;
import eu.ralvilio.jactr.modules.declarative.rdf.IDeclarativeModuleRdf;

import org.jactr.core.chunk.IChunk;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;

/**
 * Analyzer module for Sets of Statements returned by a RalviLio plugin.
 */
public class SetOfStatementsToChunkAnalyzerModule extends InformationSetAnalyzerModule
{
	/**
	 * Puts one RDF chunk for each typed resource of the set on the output
	 * queue.
	 */
	@Override
	public void analyze(InformationSet infoSet)
	{
		if (!(infoSet instanceof SetOfStatements))
			return;
		IDeclarativeModuleRdf dm = (IDeclarativeModuleRdf) getModel()
				.getDeclarativeModule();
		RdfStoreConnection store = dm.createRdfStoreConnection();
		URI label = store.createLabelledGroupOfStatements().getLabel();
		CloseableIterator<Statement> statements = ((SetOfStatements) infoSet)
				.getStatements();
		while (statements.hasNext())
		{
			Statement s = statements.next();
			store.addStatement(s.getSubject(), s.getPredicate(), s.getObject(),
					label, label);
		}
		for (IChunk chunk : dm.createSPARQLResultChunks(store, label))
			putOnOutputQueue(chunk);
	}

}
