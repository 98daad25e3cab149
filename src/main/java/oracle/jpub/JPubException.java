/*
 * Checked exception with a message; processOption throws it for a rejected value, and
 * processOptions reports it.
 */
package oracle.jpub;

/**
 * Raised when the generator cannot go on with the settings it was given.
 */
public class JPubException extends Exception
{
  public JPubException(String message)
  {
    super(message);
  }
}
