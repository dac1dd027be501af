/* Replacement of the RalviLio platform: a plug-in run by a plug-in manager. */
package eu.ralvilio.plugin;

/**
 * A plug-in: its manager initialises it, creates its context once, and shuts
 * it down at the end.
 */
public interface Plugin
{
	void initialise();

	Context createContext();

	void shutdown();
}
