/* Replacement of the RalviLio platform: entry point to the one RDF store of the JVM. */
package eu.ralvilio.core.data;

import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.memory.MemoryStore;

/**
 * Hands out connections to the one in-memory store of the JVM.
 */
public class DataFactory
{
	public static final DataFactory INSTANCE = new DataFactory();

	private final Repository store = new SailRepository(new MemoryStore());

	private DataFactory()
	{
		try
		{
			store.initialize();
		}
		catch (RepositoryException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public RdfStoreConnection createRdfStoreConnection()
	{
		return new RdfStoreConnectionImpl(store);
	}
}
