/*
 * Prints each message unchanged, with no prefix added; getDefaultAbstractMessages hands out a new
 * instance on every call.
 */
package oracle.jpub;

import oracle.jpub.mesg.AbstractMessages;

/**
 * The message sink used when the caller hands in none: each message is a line on standard error.
 */
public class JpubErrorLog extends AbstractMessages
{
  public static AbstractMessages getDefaultAbstractMessages()
  {
    return new JpubErrorLog();
  }

  public void printError(String message)
  {
    System.err.println(message);
  }
}
