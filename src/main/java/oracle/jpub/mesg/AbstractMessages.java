/*
 * Subclasses choose the destination; callers pass whole lines that already carry their ERROR or
 * WARNING prefix.
 */
package oracle.jpub.mesg;

/**
 * Where the generator sends its errors and warnings.
 */
public abstract class AbstractMessages
{
  public abstract void printError(String message);
}
