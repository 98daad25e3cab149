/*
 * Checks that the SemanticDefaults bundle loads under an "oracle" locale and supplies fixed
 * placeholder text for the banner and version keys.
 */
package sqlj.mesg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class SemanticDefaultsTest
{
  @Test
  public void bundleLoadsWithPlaceholdersWithoutTheDriver()
  {
    ResourceBundle defaults = ResourceBundle.getBundle("sqlj.mesg.SemanticDefaults", new Locale("oracle"));

    String banner = defaults.getString("banner");
    // Accepts either the © sign or the ASCII "(c)" form; the greater-than-zero check also requires
    // that the notice not open the banner.
    assertTrue(banner, banner.indexOf("Copyright \u00a9 1997") > 0 || banner.indexOf("Copyright (c) 1997") > 0);
    assertEquals("10.2.0.4.0", defaults.getString("db-version"));
    assertEquals("unable to determine JDBC driver version", defaults.getString("jdbc-version"));
    assertEquals("unable to determine suggested runtime library",
                 defaults.getString("expected-runtime-version"));
  }
}
