/*
 * Loads an RDF source into an in-memory RDFS-inferencing repository and copies its explicit
 * statements into a shared RDF store. It then turns each declared rdfs:Class into a chunk type
 * whose slots are the properties with that class as rdfs:domain. SPARQL retrievals run on the
 * module's executor: each labels the matching statements, and every rdf:type statement under that
 * label becomes a chunk carrying its subject's statements. Namespace prefixes read at load time
 * shorten every URI into a chunk, type or slot name. Parameters must be set before initialize, and
 * BaseURI is required.
 */
package eu.ralvilio.jactr.modules.declarative.rdf;

import eu.ralvilio.core.data.CloseableIterator;
import eu.ralvilio.core.data.DataFactory;
import eu.ralvilio.core.data.LabelledGroupOfStatements;
import eu.ralvilio.core.data.RdfStoreConnection;
import eu.ralvilio.core.query.SPARQLQuery;
import eu.ralvilio.jactr.core.chunk.rdf.DefaultChunkRdf;
import eu.ralvilio.jactr.core.chunk.rdf.ISymbolicChunkRdf;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jactr.core.chunk.IChunk;
import org.jactr.core.chunktype.IChunkType;
import org.jactr.core.chunktype.ISymbolicChunkType;
import org.jactr.core.module.declarative.six.DefaultDeclarativeModule6;
import org.jactr.core.slot.BasicSlot;
import org.openrdf.model.Namespace;
import org.openrdf.model.Resource;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.impl.URIImpl;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.RepositoryResult;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.repository.sail.SailRepositoryConnection;
import org.openrdf.rio.RDFFormat;
import org.openrdf.sail.inferencer.fc.ForwardChainingRDFSInferencer;
import org.openrdf.sail.memory.MemoryStore;

public class DefaultDeclarativeModuleRdf extends DefaultDeclarativeModule6 implements
        IDeclarativeModuleRdf
{

  /**
   * Logger definition
   */
  static private final transient Log LOGGER                = LogFactory
                                                               .getLog(DefaultDeclarativeModuleRdf.class);
  /**
   * Predicates and object used by the store searches below to find class declarations and property
   * domains.
   */
  private static final URI           RDF_TYPE_URI          = new URIImpl(
      "http://www.w3.org/1999/02/22-rdf-syntax-ns#type");
  private static final URI           RDFS_DOMAIN_URI       = new URIImpl(
      "http://www.w3.org/2000/01/rdf-schema#domain");
  private static final Value         RDFS_CLASS_URI        = new URIImpl(
      "http://www.w3.org/2000/01/rdf-schema#Class");
  /**
   * Prefixes whose classes are never made into chunk types; matched with startsWith, so "rdf"
   * alone already covers "rdfs:" names.
   */
  private static final String        RDF_PREFIX            = "rdf";
  private static final String        RDFS_PREFIX           = "rdfs";
  private static final String        OWL_PREFIX            = "owl";
  private static final String        XSD_PREFIX            = "xsd";
  private static final String        BASE_URI_ERROR        = "Unable to initialize the DeclarativeModuleRdf without a BaseURI parameter.";

  /**
   * Counter to enforce unique labels for temporary store operations
   */
  private static int                 _uniqueLabelID        = 0;
  protected String                   _baseURI;
  protected String                   _sourceXML;
  protected String                   _sourceFile;
  protected String                   _sourceURL;
  /**
   * Defaults to RDF/XML when no RDFFormat parameter (or an unrecognised one) is given.
   */
  protected RDFFormat                _rdfFormat            = RDFFormat.RDFXML;
  /**
   * Prefix to namespace URI; empty until initialize reads namespaces from a source, so addPrefix
   * returns URIs unchanged before then.
   */
  protected Map<String, String>      _namespaces           = new HashMap<String, String>();
  protected String                   _sparqlNamespaces;

  public synchronized void dispose()
  {

    super.dispose();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.jactr.core.module.declarative.six.DefaultDeclarativeModule6#initialize()
   */
  public void initialize()
  {

    // Checked before super.initialize, so a missing BaseURI stops the module before any parent
    // setup runs.
    if(_baseURI==null) {
      if(LOGGER.isErrorEnabled())
        LOGGER.error(BASE_URI_ERROR);
      throw new IllegalStateException(BASE_URI_ERROR);
    }
    if(LOGGER.isDebugEnabled())
      LOGGER.debug("Declarative Module Initialized");

    super.initialize();

    ArrayList<Statement> rdf = new ArrayList<Statement>();
    if(_sourceURL != null)
    {
      // Put the data into the repository
      try
      {

        // The repository is temporary: it only parses the source and is shut down once its
        // statements are copied out.
        SailRepository repository = new SailRepository(
            new ForwardChainingRDFSInferencer(new MemoryStore()));
        repository.initialize();
        SailRepositoryConnection connection = repository.getConnection();
        // The source is resolved in order: as a local path, then under ../../../models/ relative
        // to the working directory, and only then as a URL. A name that is neither file nor valid
        // URL surfaces as MalformedURLException.
        File file = new File(_sourceURL);
        File modelDirFile = new File("../../../models/" + _sourceURL);
        if(file.exists())
        {
          addLocalFileToRepository(repository, file);
        }
        else if(modelDirFile.exists())
        {
          addLocalFileToRepository(repository, modelDirFile);
        }
        else
        {
          addURLToRepository(repository, new URL(_sourceURL));
        }
        // Query all statements in the repository
        connection.getStatements(null, null, null, false).addTo(rdf);
        // Namespaces are read before the connection closes; without a source they stay empty and
        // getSPARQLPrefixes returns null.
        setNamespaces(connection.getNamespaces());
        connection.close();
        repository.shutDown();
      }
      catch(MalformedURLException e)
      {
        LOGGER.fatal("File/URL '" + _sourceURL + "' was not found.");
        throw new IllegalStateException("File/URL '" + _sourceURL
            + "' was not found.", e);
      }
      catch(RepositoryException e)
      {
        LOGGER.fatal("Error while initializing Declarative Module: ", e);
        throw new IllegalStateException(
            "Error while initializing Declarative Module: ", e);
      }
    }

    RdfStoreConnection localStore = DataFactory.INSTANCE
        .createRdfStoreConnection();
    LabelledGroupOfStatements label = localStore
        .createLabelledGroupOfStatements();
    // Runs even with no source, in which case the list is empty and nothing is added.
    for(Statement s : rdf)
      localStore.addStatement(s.getSubject(), s.getPredicate(), s.getObject(),
          label.getLabel(), label.getLabel());
    // Runs after the copy loop so its search, through a new connection from the same factory,
    // comes after the statements are added.
    initiateChunkTypes();
  }

  /**
   * Opens its own connection; parse or I/O failures become IllegalStateException, which initialize
   * does not catch.
   */
  private void addLocalFileToRepository(Repository repository, File file)
  {
    if(LOGGER.isDebugEnabled())
      LOGGER.debug("Adding '" + file.getName() + "' to the repository:");
    try
    {
      RepositoryConnection con = repository.getConnection();
      con.add(file, _baseURI, _rdfFormat);
      con.close();
    }
    catch(Exception e)
    {
      LOGGER.error("Error while adding data to the repository: ", e);
      throw new IllegalStateException(
          "Error while adding data to the repository: " + file, e);
    }
  }

  private void addURLToRepository(Repository repository, URL url)
  {
    if(LOGGER.isDebugEnabled())
      LOGGER.debug("Adding '" + url + "' to the repository:");
    try
    {
      RepositoryConnection con = repository.getConnection();
      con.add(url, _baseURI, _rdfFormat);
      con.close();
    }
    catch(Exception e)
    {
      LOGGER.error("Error while adding data to the repository: ", e);
      throw new IllegalStateException(
          "Error while adding data to the repository: " + url, e);
    }
  }

  protected void initiateChunkTypes()
  {
    // Each subject typed rdfs:Class yields at most one chunk type; a class whose creation fails is
    // skipped, not fatal.
    String name;
    Resource chunkTypeResource;
    RdfStoreConnection con = DataFactory.INSTANCE.createRdfStoreConnection();
    CloseableIterator<Statement> chunkTypeStatements = con.search(null,
        RDF_TYPE_URI, RDFS_CLASS_URI, null, null);
    while(chunkTypeStatements.hasNext())
    {
      Statement chunkTypeStatement = chunkTypeStatements.next();
      chunkTypeResource = chunkTypeStatement.getSubject();
      name = addPrefix(chunkTypeResource.stringValue());
      if(!(name.startsWith(RDF_PREFIX) || name.startsWith(RDFS_PREFIX)
          || name.startsWith(OWL_PREFIX) || name.startsWith(XSD_PREFIX)))
      {

        IChunkType chunkType = rdfToChunkType(con, chunkTypeResource);
        if(chunkType == null)
          continue;
        addChunkType(chunkType);
        if(LOGGER.isDebugEnabled())
          LOGGER.debug("Added ChunkType: " + name);
      }
    }
    chunkTypeStatements.close();
  }

  protected IChunkType rdfToChunkType(RdfStoreConnection con,
      Resource chunkTypeResource)
  {
    String chunkTypeName = addPrefix(chunkTypeResource.stringValue());
    IChunkType result = null;
    try
    {
      // Blocks on the future; any failure logs and returns null so the caller skips this type.
      result = createChunkType(null, chunkTypeName).get();
    }
    catch(Exception e)
    {
      LOGGER.error("Unable to create chunk type '" + chunkTypeName + "'.", e);
      return null;
    }
    ISymbolicChunkType sct = result.getSymbolicChunkType();
    Resource slotResource;
    // Find the slots of the Chunk Type
    CloseableIterator<Statement> chunkTypeStatements = con.search(null,
        RDFS_DOMAIN_URI, chunkTypeResource, null, null);
    while(chunkTypeStatements.hasNext())
    {
      Statement statement = chunkTypeStatements.next();
      slotResource = statement.getSubject();
      sct.addSlot(new BasicSlot(addPrefix(slotResource.stringValue())));
    }
    chunkTypeStatements.close();
    return result;
  }

  private void setNamespaces(RepositoryResult<Namespace> namespaces)
      throws RepositoryException
  {
    // A new map replaces the old one, so maps returned earlier by getNamespaces keep the old
    // entries.
    _namespaces = new HashMap<String, String>();
    StringBuffer sb = new StringBuffer();
    while(namespaces.hasNext())
    {
      Namespace ns = namespaces.next();
      _namespaces.put(ns.getPrefix(), ns.getName());
      String prefix = "PREFIX " + ns.getPrefix() + ": <" + ns.getName() + ">\n";
      sb.append(prefix);
    }
    _sparqlNamespaces = sb.toString();
  }

  public Map<String, String> getNamespaces()
  {
    return Collections.unmodifiableMap(_namespaces);
  }

  public String getSPARQLPrefixes()
  {
    return _sparqlNamespaces;
  }

  /**
   * Replaces every occurrence of each namespace URI with "prefix:", anywhere in the string.
   * Entries are applied in HashMap order, so when one namespace URI contains another the result
   * depends on which is replaced first.
   */
  public String addPrefix(String resource)
  {
    Iterator<Map.Entry<String, String>> entries = _namespaces.entrySet().iterator();
    Map.Entry<String, String> entry;
    while(entries.hasNext())
    {
      entry = entries.next();
      resource = resource.replace(entry.getValue(), entry.getKey() + ":");
    }
    return resource;
  }

  /**
   * Chunks built here are DefaultChunkRdf, which createSPARQLResultChunks relies on when it casts
   * the symbolic chunk.
   */
  protected IChunk instantiateChunk(IChunkType parent)
  {
    return new DefaultChunkRdf(parent);
  }

  public Future<Collection<IChunk>> findSPARQLMatches(
      final SPARQLQuery sparqlQuery)
  {
    // The query runs on the module's executor; callers get the chunk list through the Future.
    return delayedFuture(new Callable<Collection<IChunk>>() {
      public Collection<IChunk> call() throws Exception
      {
        int retrievalID = getUniqueLabelID();
        RdfStoreConnection localStore = createRdfStoreConnection();
        // The per-call ID keeps one retrieval's labelled statements apart from any other, e.g. ID
        // 3 gives ...retrieval-result-3.
        URI resultLabel = new URIImpl("http://ralvilio.eu/jact-r/retrieval-result-"
            + retrievalID);
        // Enriching the search space
        localStore.associateStatements(sparqlQuery, new URI[] { resultLabel });
        return createSPARQLResultChunks(localStore, resultLabel);
      }
    }, getExecutor());
  }

  private static synchronized int getUniqueLabelID()
  {
    // Post-increment, so the first ID is 0; after Integer.MAX_VALUE the int wraps to negative
    // values.
    return _uniqueLabelID++;
  }

  /**
   * One chunk is produced per rdf:type statement, so a resource with two types yields two chunks,
   * each with its own label.
   */
  public List<IChunk> createSPARQLResultChunks(RdfStoreConnection localStore,
      URI inputLabel)
  {
    List<IChunk> result = new ArrayList<IChunk>();
    int counter = 0;

    CloseableIterator<Statement> chunks = localStore.search(null, RDF_TYPE_URI,
        null, null, inputLabel);
    while(chunks.hasNext())
    {
      Statement statement = chunks.next();
      // E.g. input label ...retrieval-result-3 gives ...retrieval-result-3-chunk-0, -chunk-1, and
      // so on; the counter advances even when chunk creation fails.
      URI chunkLabel = new URIImpl(inputLabel.stringValue() + "-chunk-"
          + counter);
      counter++;
      // Copies all statements about the subject under the chunk's label before grouping them, so
      // the chunk's RDF data is its subject's full description.
      localStore.associateStatements(statement.getSubject(), null, null, null,
          new URI[] { chunkLabel });
      LabelledGroupOfStatements chunkGroup = localStore
          .createLabelledGroupOfStatements(chunkLabel);
      String chunkName = addPrefix(statement.getSubject().stringValue());
      String chunkTypeName = addPrefix(statement.getObject().stringValue());
      IChunk newChunk = null;
      try
      {
        // The type name is looked up in prefixed form, matching the names initiateChunkTypes
        // registered.
        IChunkType chunkType = getChunkType(chunkTypeName).get();
        newChunk = createChunk(chunkType, chunkName).get();
      }
      catch(Exception e)
      {
        // A failed lookup or creation is logged and that resource is dropped; the remaining
        // results still come back.
        LOGGER.error("Unable to create chunk '" + chunkName + "'.", e);
      }
      if(newChunk != null)
      {
        ((ISymbolicChunkRdf) newChunk.getSymbolicChunk())
            .setRdfData(chunkGroup);
        result.add(newChunk);
      }
    }
    chunks.close();
    return result;
  }

  public RdfStoreConnection createRdfStoreConnection()
  {
    return DataFactory.INSTANCE.createRdfStoreConnection();
  }

  public boolean isPartialMatchingEnabled()
  {
    return false;
  }

  public String getRdfSourceURL()
  {
    return _sourceURL;
  }

  private void setRdfSourceURL(String sourceURL)
  {
    this._sourceURL = sourceURL;
  }

  public String getRdfFormat()
  {
    return _rdfFormat.toString();
  }

  private void setRdfFormat(String format)
  {
    // Matching ignores case; any other value leaves the format unchanged, and a null value throws
    // NullPointerException.
    if(format.equalsIgnoreCase("RDF/XML"))
    {
      this._rdfFormat = RDFFormat.RDFXML;
    }
    else if(format.equalsIgnoreCase("N3"))
    {
      this._rdfFormat = RDFFormat.N3;
    }
    else if(format.equalsIgnoreCase("N-Triples"))
    {
      this._rdfFormat = RDFFormat.NTRIPLES;
    }
  }

  public String getBaseURI()
  {
    return this._baseURI;
  }

  private void setBaseURI(String baseURI)
  {
    this._baseURI = baseURI;
  }

  @Override
  public String getParameter(String key)
  {
    // Keys match ignoring case; concatenating with "" turns an unset value into the string "null".
    if(RDF_SOURCE.equalsIgnoreCase(key))
      return "" + getRdfSourceURL();
    else if(BASE_URI.equalsIgnoreCase(key))
      return "" + getBaseURI();
    else if(RDF_FORMAT.equalsIgnoreCase(key))
      return "" + getRdfFormat();
    else
      return super.getParameter(key);
  }

  public Collection<String> getSetableParameters()
  {
    Collection<String> rtn = super.getSetableParameters();
    rtn.add(RDF_SOURCE);
    rtn.add(RDF_FORMAT);
    rtn.add(BASE_URI);
    return rtn;
  }

  @Override
  public void setParameter(String key, String value)
  {
    if(LOGGER.isDebugEnabled())
      LOGGER.debug("Module Parameter set: " + key + "=" + value);

    // Only sets fields; a source, format or base URI changed after initialize has no effect until
    // initialize runs again.
    if(RDF_SOURCE.equalsIgnoreCase(key))
    {
      setRdfSourceURL(value);
    }
    else if(RDF_FORMAT.equalsIgnoreCase(key))
    {
      setRdfFormat(value);
    }
    else if(BASE_URI.equalsIgnoreCase(key))
    {
      setBaseURI(value);
    }
    else
    {
      super.setParameter(key, value);
    }
  }

}
