package eu.ralvilio.jactr.scripting.sparql;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.production.VariableBindings;

public class SPARQLQueryInstantiation {
  
	/**
	 * Logger definition
	 */
	private static final transient Log	LOGGER						= LogFactory
																		.getLog(SPARQLQueryInstantiation.class);

	// Regular expressions for matching constants in the queries
	private static final String URL_REGEX					= "[\\w\\d:#@%/;\\$()~_\\?\\+-=\\\\.&]*";
	private static final String ANY_CHAR_PATTERN			= "[\\w\\s:\\?\\$\\*\"\\^\\n/#@%;~_\\+-=&\\.<>\\\\]";
	
	// Regular expressions for finding buffers, prefices, prefix lines and variables
	private static final Pattern PREFIX_LINE_PATTERN		= Pattern
																	.compile("PREFIX[\\s]+[\\w]+:[\\s]+<http://"
																			+ URL_REGEX + ">");

	private static final Pattern VARIABLE_PATTERN			= Pattern.compile("[\\?\\$][\\w\\d]+");
																	 
	// Regular expressions for splitting the script in its constituents.
	private static final Pattern BUFFER_PATTERN	= Pattern.compile("BUFFER[\\s]*\\([\\w\\d\\s]+\\)");
	private static final Pattern BUFFER_LINE_PATTERN	= Pattern.compile("BUFFER[\\s]*\\([\\w\\d\\s]+\\)[\\n]*");

	private static final Pattern BUFFERNAME				= Pattern.compile("(?<=\\()[\\w\\s]+(?=\\))");
	private static final String			NO_BUFFER_SPECIFIED		= "A SPARQL script must specify a Buffer on the first line: BUFFER ( buffername )";
	private static final String			NON_AUTOCOMPLETE_TYPE	= "A SPARQLQuery can ony be auto-completed for SELECT or CONSTRUCT queries.";
	private static final String			SELECT					= "SELECT";
	private static final String			CONSTRUCT				= "CONSTRUCT";
	private static final String			MUST_CONTAIN_PATTERN_OR_QUERY	= "A SPARQL script must contain either a Triple Pattern or a full query.";
	private static final String			FIND_FILTERS			= "FILTER[\\s]*\\(" + ANY_CHAR_PATTERN + "*\\)[\\s\\.]*";

	private String	_type;
	private String	_bufferName;
	private String	_complementedQuery;
	private Map<String, String>	_prefixes;

	/**
	 * Constructor simply calls the relevant methods within the construction of
	 * this query. Delegating methods all retrieve similar information.
	 * 
	 * @param script
	 * @param autoCompleteType
	 */
	public SPARQLQueryInstantiation(String script, String autoCompleteType) {
		this._type = autoCompleteType;
		this._bufferName = findBufferName(script);
		this._prefixes = findPrefixes(script);
		this._complementedQuery = findQuery(script);
	}

	/**
	 * This analyses the scripts and returns which buffer it is associated with.
	 * 
	 * @param script
	 *            is the original script
	 * 
	 * @return a String name for the buffer the query should go against
	 */
	protected String findBufferName(String script) {
		Matcher matcher = BUFFER_PATTERN.matcher(script);
		// if several buffer lines match, the last one is used
		String bufferLine = null;
		while (matcher.find()) {
			bufferLine = matcher.group().trim();
		}
		if (bufferLine != null) {
			matcher = BUFFERNAME.matcher(bufferLine);
			if (matcher.find())
				return matcher.group().trim();
		}
		throw new IllegalArgumentException(NO_BUFFER_SPECIFIED);
	}

	/**
	 * This analyses the scripts and returns all prefixes associated with the
	 * query
	 * 
	 * @param script
	 *            is the original script which is being compiled
	 * @return a collection of prefices or an empty collection if none are in the
	 *         query
	 */
	protected Map<String, String> findPrefixes(String script) {
		Map<String, String> result = new HashMap<String, String>();
		Matcher matcher = PREFIX_LINE_PATTERN.matcher(script);
		while (matcher.find()) {
			// save it and use the scanner to separate the bits
			Scanner scanner = new Scanner(matcher.group());
			String prefix = scanner.findInLine("[\\w]+(?=:)").trim();
			scanner = new Scanner(matcher.group());
			String prefixURL = scanner.findInLine("http://" + URL_REGEX);
			result.put(prefix, prefixURL);
		}
		return result;
	}

	/**
	 * This calls the methods that find the query and adds it as appropriate so
	 * that gets. If the query doesn't exist it is constructed from the triple
	 * pattern given.
	 * 
	 * @param script
	 *            is the complete script that is to be executed
	 * @return a SPARQL query to be executed
	 */
	protected String findQuery(String script) {
		String result = null;

		// is it a pre-constructed query?
		// we'll start looking for SELECT or CONSTRUCT.
		result = findSelectQuery(script);
		if (result == null) {
			result = findConstructQuery(script);
		}
		if (result == null) {
			String triplePattern = findTriplePattern(script);
			if (isSelect()) {
				result = addSelectStatement(triplePattern);
			} else if (isConstruct()) {
				result = addConstructStatement(triplePattern);
			} else {
				throw new IllegalArgumentException(NON_AUTOCOMPLETE_TYPE);
			}
		}
		return result;
	}

	/**
	 * This finds out if a SPARQL query has been given.
	 * 
	 * @param script
	 *            is the text of the script being executed.
	 * @return a string containing the full SELECT query being executed
	 */
	protected String findSelectQuery(String script) {
		String result = null;
		Pattern myPattern = Pattern.compile(SELECT);
		Matcher m = myPattern.matcher(script);
		StringBuffer newresult = new StringBuffer();
		if (m.find()) {
			int end = m.end();
			newresult.append(m.group());
			newresult.append(script.substring(end));
			result = newresult.toString();
		} else
			result = null;
		return result;
	}

	/**
	 * This finds out if a SPARQL query has been given.
	 * 
	 * @param script
	 *            is the text of the script being executed.
	 * @return a string containing the full CONSTRUCT query being executed
	 */
	protected String findConstructQuery(String script) {
		String result = null;
		Pattern myPattern = Pattern.compile(CONSTRUCT);
		Matcher m = myPattern.matcher(script);
		StringBuffer newresult = new StringBuffer();
		if (m.find()) {
			int end = m.end();
			newresult.append(m.group());
			newresult.append(script.substring(end));
			result = newresult.toString();
		} else
			result = null;
		return result;
	}

	/**
	 * This method splits the scripts into its constituents and returned the
	 * triple pattern being given. We call it whenever no full SPARQL query has
	 * been given and should be constructed.
	 * 
	 * @param script
	 *            is the text of the script being executed.
	 * @return the String containing the triple pattern as per SPARQL
	 *         specifications
	 */
	protected String findTriplePattern(String script) {
		Matcher matcher = BUFFER_LINE_PATTERN.matcher(script);
		while (matcher.find()) {
			int index = matcher.end();
			if (script.length() > index)
				return script.substring(index).trim();
		}
		throw new IllegalArgumentException(MUST_CONTAIN_PATTERN_OR_QUERY);
	}

	/**
	 * This method creates a SELECT query from a triple pattern that was given.
	 * 
	 * @param triplePattern
	 * @return
	 */
	protected String addSelectStatement(String triplePattern) {
		// add the SELECT part
		StringBuffer result = new StringBuffer();
		Matcher matcher = VARIABLE_PATTERN.matcher(triplePattern);
		// define a list of variables - we use a set as we only want a variable
		// included once.
		Set<String> variables = new HashSet<String>();
		while (matcher.find()) {
			variables.add(matcher.group(0));
		}
		// add the variables into the statement
		result.append("SELECT ");
		for (String var : variables) {
			result.append(var + " ");
		}
		// at the end we choose the triplePattern and add the WHERE statement
		result.append(" WHERE {\r\n");
		result.append(triplePattern);
		result.append("\r\n}");

		return result.toString();
	}

	/**
	 * This method creates a CONSTRUCT query from a triple pattern that was given.
	 * 
	 * @param triplePattern
	 * @return
	 */
	protected String addConstructStatement(String triplePattern) {
		// add the CONSTRUCT part
		StringBuffer result = new StringBuffer();
		result.append("CONSTRUCT {\r\n");
		result.append(cleanTriplePattern(triplePattern));
		result.append("\r\n} WHERE {\r\n");
		result.append(triplePattern);
		result.append("\r\n}");

		return result.toString();
	}

	/**
	 * As we can't handle FILTERS in CONSTRUCT statements they need to be removed
	 * first.
	 * 
	 * @param triplePattern
	 *            is the pattern extracted
	 * @return
	 */
	private String cleanTriplePattern(String triplePattern) {
		return triplePattern.replaceAll(FIND_FILTERS, "");
	}

	/**
	 * checks if a given query is a select query
	 * 
	 * @return true if it is a select query, false otherwise
	 */
	public boolean isSelect() {
		return this._type.equalsIgnoreCase(SELECT);
	}

	/**
	 * checks if a given query is a construct query
	 * 
	 * @return true if its a construct query, otherwise false
	 */
	public boolean isConstruct() {
		return this._type.equalsIgnoreCase(CONSTRUCT);
	}

	/**
	 * returns the prefixes
	 * 
	 * @return the prefixes which need to be used for executing the query. This is
	 *         relevant for the actions.
	 */
	public Map<String, String> getPrefixes() {
		return _prefixes;
	}

	/**
	 * adds prefixes that might have been extracted from the RDF store.
	 * 
	 * @param prefixes
	 *            is the list of prefixes to be added. it needs to be not null.
	 */
	public void addPrefixes(Map<String, String> prefixes) {
		for (String key : prefixes.keySet()) {
			if (!this._prefixes.containsKey(key))
				this._prefixes.put(key, prefixes.get(key));
		}
	}

	/**
	 * gets the buffer name being used.
	 * 
	 * @return the buffer name given in the BUFFER line of the script
	 */
	public String getBufferName() {
		return _bufferName;
	}

	/**
	 * constructs a string with all prefixes being given in the SPARQL
	 * specification.
	 * 
	 * @return a string containing the PREFIX <prefix> : <NS> statements which are
	 *         a part of the SPARQL specification.
	 */
	private String getPrefixString() {
		StringBuffer result = new StringBuffer();
		for (String prefix : getPrefixes().keySet()) {
			result.append("PREFIX " + prefix + ": <" + this.getPrefixes().get(prefix) + ">\r\n");
		}
		return result.toString();
	}

	/**
	 * This returns the (unbound) query along with its prefix statements
	 * 
	 * @return the full query and prefixes
	 */
	public String getQuery() {
		return getPrefixString() + this._complementedQuery;
	}

	/**
	 * puts the bound variables and the query in this object together
	 * 
	 * @param variableBindings
	 *            is a set of values that we use to bound the variables
	 * @return a query that is usable directly.
	 */
	@SuppressWarnings("unchecked")
	public String getBoundQuery(VariableBindings variableBindings) {
		Set<String> boundVariables = variableBindings.getVariables();
		// build the query through adding each variable on the right one.
		String boundQuery = this._complementedQuery;
		for (String key : boundVariables) {
			Object value = variableBindings.get(key);
			if (value instanceof IChunk) {
				value = ((IChunk) value).getSymbolicChunk().getName();
			}
			if (value instanceof Integer)
				value = "\"" + value + "\"^^xsd:integer";
			if (value instanceof Double)
				value = "\"" + value + "\"^^xsd:double";
			if (value instanceof String) {
				if (LOGGER.isTraceEnabled())
					LOGGER.trace("Checking bound variables: " + key + "=" + value);

				String replacement = Matcher.quoteReplacement((String) value);
				boundQuery = boundQuery.replaceAll("\\?" + key.substring(1) + "\\b", replacement).replaceAll("\\$"
						+ key.substring(1) + "\\b", replacement);// substring removes
															// the leading
															// = of the variable name
			}
		}
		// it's theoretically possible for us to have variables in there that are
		// seemingly never bound.
		// in this case and if it's a select query we remove them so that we can't
		// confuse the mechanism later on.
		if (isSelect()) {
			boundQuery = cleanVariableList(boundQuery);
		}
		// now we can retrieve the prefixes string and add it to the query
		return getPrefixString() + boundQuery;
	}

	/**
	 * When the query has unbound variables we need to remove them from the list
	 * of variables in the SELECT statement.
	 * 
	 * @param boundQuery
	 * @return
	 */
	private String cleanVariableList(String boundQuery) {
		Pattern myPattern = Pattern.compile("SELECT " + ANY_CHAR_PATTERN + "+ WHERE");
		Matcher m = myPattern.matcher(boundQuery);
		if (m.find()) {
			String replaceWith = cleanVariableListFromSelectLine(m.group());
			return boundQuery.substring(0, m.start()) + replaceWith + boundQuery.substring(m.end());
		}
		return boundQuery;
	}

	/**
	 * deletes all variables that are unbound in a select query.
	 * 
	 * @param group
	 * @return
	 */
	private String cleanVariableListFromSelectLine(String group) {
		StringBuffer result = new StringBuffer();
		// we use a scanner here to split the matched group
		Scanner scanner = new Scanner(group).useDelimiter("\\s");
		// check whether or not the list starts with the line.
		if (scanner.hasNext()){
			String match = scanner.next().trim();
			// cycle over the standard SELECT match and add it onto the results
			while (match.equals("SELECT")
					|| match.equals("DISTINCT")
					|| match.equals("REDUCED")
					|| match.isEmpty()) {
				result.append(match + " ");
				match = scanner.next().trim();
			}
			// now at the variable list cycle over the list of terms which are still
			// variables and only add those onto the result.
			while (match.equals("FROM") == false && match.equals("WHERE") == false) {
				if (match.isEmpty())
					result.append(" ");
				else if (match.startsWith("?")
						|| match.startsWith("$")
						|| match.startsWith("*"))
					result.append(match + " ");
				match = scanner.next().trim();
			}
			// at the end we copy the rest of the query into the result set and
			// return it
			result.append(match + " ");
			while (scanner.hasNext()) {
				match = scanner.next();
				result.append(match + " ");
			}
		}
		return result.toString();
	}
}
