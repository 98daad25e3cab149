/*
 * Supplies a fixed key-value resource bundle of defaults covering checkers, parsing, drivers,
 * URLs, code-generator factories and banner text. The table is built once during class
 * initialization. Three of its values come from static helpers, and each helper falls back to
 * fixed text when its lookup fails.
 */
package sqlj.mesg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ListResourceBundle;

import oracle.sqlj.checker.JdbcVersion;

public class SemanticDefaults_oracle extends ListResourceBundle {
    /**
     * Built during class initialization, before the m_copyright initializer below runs, so the
     * value getCopyright caches here is reset to null afterwards.
     */
    static final Object[][] contents = 
    {
            {
                    "warn",
                    "all,noverbose,noportable" }
            ,
            {
                    "default-url-prefix",
                    "jdbc:oracle:thin:@" }
            , 
            { "online",
                "oracle.sqlj.checker.OracleChecker"}
            ,
            { "offline",
              "oracle.sqlj.checker.OracleChecker"}
            ,
           {
                    "parse",
                    "both" }
            ,
           {
                    "driver",
                    "oracle.jdbc.driver.OracleDriver"}
            , 
            {
                    "url",
                    "jdbc:oracle:oci8:@" }
            , 
            { "codegen",
                    "oracle" }
	    ,
	    {
		    "codegen@oracle",
		    "oracle.sqlj.codegen.CodeGenFactory"
	    }
	    ,
	    {
		    "codegen@oraclejdbc",
		    "oracle.sqlj.codegen.OracleJDBCCodeGenFactory"
	    }
	    ,
	    {
		    "codegen@jdbc",
		    "oracle.sqlj.codegen.JDBCCodeGenFactory"
	    }
	    ,
            { "db-version",
              "10.2.0.4.0" }
            , 
            {
                    "banner",
                    "Oracle SQLJ Release 10.2.0.4.0 Production\n"
                            + "Copyright " + getCopyright()+ " 1997, 2005, Oracle Corporation. All Rights Reserved." }
            ,
            { "jdbc-version",
               getJdbcVersion() }
            ,
            {
                    "expected-runtime-version",
                    getRecommendedRuntimeZip() }
            ,
            { "bind-by-identifier", "false" }
    };
  
  /**
   * Returns the shared static array itself; ListResourceBundle reads it to answer key lookups.
   */
  public Object[][] getContents()
    { return contents; }

  private static String m_copyright = null;

  private static String getCopyright()
  {
      if(m_copyright == null)
      {
        // Preset to "?" so that an IOException leaves this marker in place; an encoding that
        // cannot represent the sign also writes '?', and the check below turns both cases into
        // "(c)".
        m_copyright = "?";
        try
        {
          // The copyright sign is obtained by round-tripping it
          // through the platform's default encoding.
          ByteArrayOutputStream copyBuffer = new ByteArrayOutputStream(3);
          // Encodes with the platform default charset, and toString below decodes with that same
          // charset.
          OutputStreamWriter writer = new OutputStreamWriter(copyBuffer);
          writer.write(0xA9);
          writer.flush();
          writer.close();
          m_copyright = copyBuffer.toString();
          copyBuffer.close();
        }
        catch (IOException ioe) { }
        
        if (m_copyright.equals("?"))
          m_copyright="(c)";
      }
      
      return m_copyright;
  }
  
  /**
   * Catching Throwable means a missing or failing JdbcVersion class yields the fallback message
   * instead of breaking initialization of the bundle.
   */
  private static String getJdbcVersion()
  {
    String jdbcVersion="unable to determine JDBC driver version";
    try
    {
      jdbcVersion=JdbcVersion.to_string();
    }
    catch(Throwable t) { } // silent
    
    return jdbcVersion;
  }
  
  /**
   * Uses the same Throwable fallback as getJdbcVersion.
   */
  private static String getRecommendedRuntimeZip()
  {
    String jdbcRuntime="unable to determine suggested runtime library";
    try
    {
      jdbcRuntime=JdbcVersion.getRecommendedRuntimeZip();
    }
    catch(Throwable t) { } // silent
    
    return jdbcRuntime;
  }
}
