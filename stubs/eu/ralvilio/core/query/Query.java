/* Replacement of the RalviLio platform: marker of a query. */
package eu.ralvilio.core.query;

/**
 * Marker of a query.
 */
public interface Query
{
}
