/*
 * Builds message texts without printing them; each method returns a full line starting with
 * ERROR:, ready to hand to AbstractMessages.printError.
 */
package oracle.jpub.mesg;

/**
 * Texts of the messages that Options reports.
 */
public class JPubMessages
{
  public static String notORADataCompatible()
  {
    return "ERROR: the runtime classes that ORAData code needs are not on the class path. "
           + "CustomDatum code is generated instead.";
  }

  public static String invalidTypeMapEntry(String sqlName, String javaMapping)
  {
    return "ERROR: invalid type map entry " + sqlName + ":" + javaMapping
           + ". Expected SQL:JAVA or SQL:JAVA:TARGET:INTO:OUTOF.";
  }
}
