package eu.ralvilio.jactr.modules.declarative.rdf;

import eu.ralvilio.core.data.RdfStoreConnection;
import eu.ralvilio.core.query.SPARQLQuery;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.jactr.core.chunk.IChunk;
import org.jactr.core.module.declarative.IDeclarativeModule;
import org.openrdf.model.URI;

public interface IDeclarativeModuleRdf extends IDeclarativeModule
{

  static public final String RDF_SOURCE_FILE   = "RDFSourceFile";
  static public final String RDF_SOURCE_URL    = "RDFSourceURL";
  static public final String RDF_SOURCE        = "RDFSource";
  static public final String BASE_URI          = "BaseURI";
  static public final String RDF_FORMAT        = "RDFFormat";

  /**
   * Accesses the RDF namespace prefixes assigned by the declarative module.
   * 
   * @return
   */
  public Map<String, String> getNamespaces();

  /**
   * Returns the rdf namespace definitions in SPARQL compatible format.
   * 
   * @return
   */
  public String getSPARQLPrefixes();

  /**
   * Adds a matching prefix to the fully qualified URI, if any has been declared
   * in the description of the RDF source.
   * 
   * @param resource
   * @return
   */
  public String addPrefix(String resource);

  /**
   * Find chunks that match the query. It will create a new store containing all
   * statements that match the triple patterns of the query and the concepts
   * directly related to them. It is very important to note that create chunks
   * only have to be added to the declarative memory if they cannot be accessed
   * otherwise. This depends upon the storage system that is linked.
   * 
   * @param sparqlQuery
   * @return
   */
  public Future<Collection<IChunk>> findSPARQLMatches(SPARQLQuery sparqlQuery);

  public RdfStoreConnection createRdfStoreConnection();

  /**
   * Creates one chunk for each typed resource among the statements under the
   * label, holding that resource's statements as its RDF data.
   * 
   * @param localStore
   * @param inputLabel
   * @return
   */
  public List<IChunk> createSPARQLResultChunks(RdfStoreConnection localStore,
      URI inputLabel);

  public String getRdfSourceURL();

  public String getRdfFormat();

  public String getBaseURI();
}
