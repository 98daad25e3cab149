/*
 * Stand-in for the runtime's ORADataFactory interface, which is not to be had here. It only lets
 * Options.getCompatibility find the class; it has no members.
 */
package oracle.sql;

/**
 * The runtime interface declares create(Datum, int).
 */
public interface ORADataFactory
{
}
