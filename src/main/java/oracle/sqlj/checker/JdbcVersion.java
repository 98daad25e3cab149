/*
 * Loads and instantiates the driver class afresh on every call and reads its major and minor
 * numbers from that instance; nothing is cached.
 */
package oracle.sqlj.checker;

import java.sql.Driver;

/**
 * The version of the JDBC driver that the translator defaults name. Both methods throw when that
 * driver is not on the class path.
 */
public class JdbcVersion
{
  /* the "driver" of sqlj.mesg.SemanticDefaults_oracle, which calls this while it is being built */
  private static final String DRIVER = "oracle.jdbc.driver.OracleDriver";

  private static Driver getDriver() throws Exception
  {
    // Class.forName also runs the class's static initialization; newInstance needs an accessible
    // no-argument constructor.
    return (Driver) Class.forName(DRIVER).newInstance();
  }

  /**
   * As major.minor, e.g. "10.2".
   */
  public static String to_string() throws Exception
  {
    Driver driver = getDriver();
    return driver.getMajorVersion() + "." + driver.getMinorVersion();
  }

  /**
   * The translator runtime library for that driver, e.g. "runtime102.zip" for driver 10.2.
   */
  public static String getRecommendedRuntimeZip() throws Exception
  {
    Driver driver = getDriver();
    return "runtime" + driver.getMajorVersion() + driver.getMinorVersion() + ".zip";
  }
}
