/* Replacement of the RalviLio platform: the (empty) contract handed to identifiers. */
package eu.ralvilio.core.pluginManager.local;

public class SimpleContract
{
}
