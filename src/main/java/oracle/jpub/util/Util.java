/*
 * Console helpers. getPassword prompts on standard output and reads one line of standard input,
 * and isPrimitive matches the eight primitive keywords exactly, so void, boxed names or upper case
 * give false.
 */
package oracle.jpub.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Util
{
  /* one reader for all prompts, so that each call reads the next line */
  private static BufferedReader m_in;

  private static final String[] PRIMITIVES =
  {
    "boolean", "byte", "char", "short", "int", "long", "float", "double"
  };

  /**
   * Asks for the password of user on standard output and reads one line of standard input. The
   * end of the input gives "".
   */
  public static String getPassword(String user)
  {
    System.out.print("Enter " + user + " password: ");
    System.out.flush();

    String line = null;
    try
    {
      if (m_in == null)
      {
        // Built over System.in as it is at the first call; a later System.setIn is not seen by
        // this reader.
        m_in = new BufferedReader(new InputStreamReader(System.in));
      }
      line = m_in.readLine();
    }
    catch (IOException e)
    {
    }
    return line == null ? "" : line;
  }

  public static boolean isPrimitive(String javaName)
  {
    for (int i = 0; i < PRIMITIVES.length; i++)
    {
      if (PRIMITIVES[i].equals(javaName))
        return true;
    }
    return false;
  }
}
