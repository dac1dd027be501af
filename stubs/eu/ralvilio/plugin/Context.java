/* Replacement of the RalviLio platform: the state a plug-in keeps between calls. */
package eu.ralvilio.plugin;

/**
 * Marker of the state a plug-in keeps between calls.
 */
public interface Context
{
}
