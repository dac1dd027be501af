/*
 * Wraps an already compiled SPARQL query so that SPARQLAction.fire can hand it to a SPARQL
 * retrieval buffer as a request.
 */
package eu.ralvilio.jactr.scripting.sparql;

import eu.ralvilio.core.query.SPARQLQuery;

import org.jactr.core.model.IModel;
import org.jactr.core.production.VariableBindings;
import org.jactr.core.production.condition.CannotMatchException;
import org.jactr.core.production.request.IRequest;

public class SPARQLRequest implements IRequest {

	private SPARQLQuery _sparqlQuery;

	public SPARQLRequest(SPARQLQuery sparqlQuery) {
		_sparqlQuery = sparqlQuery;
	}

	public SPARQLQuery getSPARQLQuery() {
		return _sparqlQuery;
	}

	@Override
	public SPARQLRequest clone() {
		// The clone shares the same query object rather than copying it.
		return new SPARQLRequest(this._sparqlQuery);
	}

	/**
	 * Nothing to bind; the request always binds successfully.
	 */
	@Override
	public int bind(IModel model, VariableBindings bindings, boolean iterativeCall) throws CannotMatchException {
		// SPARQLAction.bind filled in the variables before this request was created, so none
		// remain here.
		return 0;
	}

}
