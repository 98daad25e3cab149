/*
 * Static facts only, with no instance state; the single query answers the same for every caller.
 */
package oracle.jpub;

/**
 * Facts about the database that code is generated for.
 */
public class Konnection
{
  /**
   * No database connection is opened here, and the release that the generator targets (db-version
   * 10.2 in the translator defaults) is 9 or later, so this is true.
   */
  public static boolean geqOracle9()
  {
    return true;
  }
}
