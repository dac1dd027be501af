/* Replacement of the RalviLio platform: marker of every piece of data a plug-in handles. */
package eu.ralvilio.core.data;

/**
 * Marker of the data that plug-ins take and answer.
 */
public interface InformationSet
{
}
