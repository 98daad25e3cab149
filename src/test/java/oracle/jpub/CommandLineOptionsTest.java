/*
 * Checks CommandLineOptions end to end by building options from argument arrays and reading the
 * getters of Options. The options helper captures standard output and collects every reported
 * message, and both buffers accumulate over repeated calls within one test. Some settings are
 * static and are reset after each test. One test starts a separate JVM on target/classes and
 * another reads pom.xml, so the tests expect compiled classes and the project root as working
 * directory.
 */
package oracle.jpub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.mesg.AbstractMessages;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.SqlReflector;

import org.junit.After;
import org.junit.Test;

public class CommandLineOptionsTest
{
  /* a type that the type map loads: its SQL name and typecode come from these fields */
  public static class Emp
  {
    /**
     * The type map takes these two public constants for Emp, giving key HR.EMP and typecode 2002
     * in typeMapTakesEntriesAfterTheStyle.
     */
    public static final String _SQL_NAME = "HR.EMP";
    public static final int _SQL_TYPECODE = 2002;
  }

  /**
   * Messages arrive in printError order and pile up across calls in one test, so later checks use
   * lastElement or counts.
   */
  private Vector m_messages = new Vector();
  private ByteArrayOutputStream m_out = new ByteArrayOutputStream();

  private Options options(String[] args) throws JPubException
  {
    PrintStream out = System.out;
    // The finally restores standard output even when construction throws.
    System.setOut(new PrintStream(m_out, true));
    try
    {
      return new CommandLineOptions(args, Options.CASE_MIXED, 0, new AbstractMessages()
      {
        public void printError(String message)
        {
          m_messages.addElement(message);
        }
      });
    }
    finally
    {
      System.setOut(out);
    }
  }

  /**
   * setDir, m_dashd and m_sqlDir are static, so -d, -dir and -sqldir would otherwise carry into
   * later tests.
   */
  @After
  public void resetDirectories()
  {
    Options.setDir(null);
    Options.m_dashd = null;
    Options.m_sqlDir = null;
  }

  @Test
  public void loneClasspathShowsUsage() throws Exception
  {
    // A lone -C argument is fatal and prints the usage; -genpattern shows =value since its type is
    // neither named, boolean, numeric nor a list.
    Options options = options(new String[] { "-C-classpath=lib" });
    assertTrue(options.isFatal());
    assertTrue(m_out.toString().indexOf("-genpattern=value") > 0);
    assertEquals(0, options.getCase());
  }

  @Test
  public void badOptionsAreAllReported() throws Exception
  {
    // One cause each: -foo is unknown, -case=UP and -transitive=maybe match no accepted word, a
    // bare -package has no value, and -user=a@b/c is rejected by processUser; -methods=x is
    // rejected too.
    Options options = options(new String[] { "-foo=1", "-methods=x", "-case=UP", "-transitive=maybe",
                                             "-package", "-user=a@b/c", "-package=p" });
    assertTrue(options.isFatal());
    assertEquals(Arrays.asList(new String[] { "ERROR: unknown option -foo=1",
                                              "ERROR: bad value in option -methods=x",
                                              "ERROR: bad value in option -case=UP",
                                              "ERROR: bad value in option -transitive=maybe",
                                              "ERROR: bad value in option -package",
                                              "ERROR: bad value in option -user=a@b/c" }),
                 m_messages);
    // Errors do not stop later arguments: -package=p applies, and the rejected -transitive=maybe
    // leaves transitive true.
    assertEquals("p", options.getPackage());
    assertTrue(options.getTransitive());

    options = options(new String[] { "-inputfile=no/such/file" });
    // An unreadable input file gets its own message but is not fatal.
    assertFalse(options.isFatal());
    assertTrue(options.isIntypeFatal());
    assertEquals("ERROR: cannot read the input file no/such/file", m_messages.lastElement());
  }

  @Test
  public void valuesReachTheirGetters() throws Exception
  {
    // Covers bare and false booleans, int and long numbers, comma lists, named words, -C
    // pass-through and the aliased -d in one run.
    Options options = options(new String[] {
      "-package=a.b", "-generatebean", "-dmlbatch=false", "-methods=128",
      "-viewcacheexpire=86400000", "-dmlbatchoff=T1,T2", "-viewcacheparameters=USER,ALL",
      "-case=upper", "-access=baseprotected", "-genconn=always", "-notranslate", "-compile=false",
      "-C-classpath=lib", "-transitive=false", "-viewcacheinfile=true", "-plsqlgrantfile=g.sql",
      "-d=classes", "-dbjava=x", "-javaclasses=y", "-contextclass=Ctx", "-omitschemanames",
      "-inputfile=" + new File("pom.xml") });

    assertFalse(m_messages.toString(), options.isFatal());
    assertEquals("a.b", options.getPackage());
    assertTrue(options.getGenerateBean());
    assertFalse(options.getDMLBatch());
    assertTrue(options.useParamInterface());
    assertEquals(86400000L, options.getViewCacheExpire());
    assertEquals(Arrays.asList(new String[] { "T1", "T2" }), Arrays.asList(options.getDMLBatchOff()));
    assertEquals(Arrays.asList(new String[] { "USER", "ALL" }), options.getViewCacheParameters());
    assertEquals(Options.CASE_UPPER, options.getCase());
    assertEquals(Options.JAVA_ACCESS_BASE_PROTECTED, options.getJavaAccess());
    // -access sets only the Java access; the user access keeps its public default.
    assertEquals(Options.JAVA_ACCESS_PUBLIC, options.getJavaUserAccess());
    assertEquals(Options.ALWAYS, options.getGenConn());
    // -notranslate and the later -compile=false both hold, since processOption keeps the
    // NOTRANSLATE bit when compile changes.
    assertTrue(options.noTranslate() && options.noCompile() && !options.doCompile());
    assertEquals(Arrays.asList(new String[] { "-classpath=lib" }), options.sqljArgs());
    assertFalse(options.getTransitive());
    assertTrue(options.isViewCacheInFile());
    assertTrue(options.plsqlGrantSpecified());
    assertEquals("classes", Options.getD());
    assertEquals("x", options.getDBJava());
    assertEquals("Ctx", options.getContextClass());
    assertTrue(options.getOmitSchemaNames());
    // pom.xml is resolved against the working directory, so this needs the project root.
    assertFalse(options.isIntypeFatal());
  }

  @Test
  public void namePatternsApplyToEachTerm() throws Exception
  {
    // %1 is the SQL name of each term: EMP:Emp becomes EMP:EMPBase:EMP and DEPT becomes
    // DEPT:DEPTBase:DEPT.
    Options options = options(new String[] { "-genpattern=%1Base:%1", "-sql=EMP:Emp,DEPT",
                                             "-types=T1,T2", "-j2j=a.B:C", "-sqlstatement=Q:select 1 from dual",
                                             "-sqlstatement=R:select 2 from dual" });

    assertEquals("SQL EMP:EMPBase:EMP SQL DEPT:DEPTBase:DEPT", options.getSql());
    assertEquals("TYPE T1 TYPE T2", options.getTypes());
    assertEquals(Arrays.asList(new String[] { "a.B:a.B" }), Arrays.asList(options.getJ2JClasses()));
    // The pattern also names the statements class, SQLStatementsBase:SQLStatements, and both
    // statements follow in the order given.
    assertEquals("SQLSTATEMENTS_TYPE SQLStatementsBase:SQLStatements Q:select 1 from dual R:select 2 from dual",
                 options.getSqlStatements());

    // a term with two ':' is left alone by a pattern without %3 and %4
    options = options(new String[] { "-genpattern=%1Base:%1", "-sql=EMP:EmpBase:Emp" });
    assertEquals("SQL EMP:EmpBase:Emp", options.getSql());
  }

  @Test
  public void typeMapTakesEntriesAfterTheStyle() throws Exception
  {
    // Expected outcome per entry: int_arr:int beats the style's INT_ARR:long, BOOLEAN keeps its
    // five parts and the Emp class supplies HR.EMP. X is dropped with an error, Y is kept with a
    // warning, and Z with three parts is rejected, so five entries and three messages remain.
    Options options = options(new String[] {
      "-package=oracle.jpub", "-typemap=int_arr:int,BOOLEAN:java.lang.Boolean:INTEGER:INT2BOOL:BOOL2INT,"
      + "CommandLineOptionsTest$Emp,X:java.lang.String,Y:foo.Bar,Z:java.lang.Integer:only" });
    Map style = new Map();
    style.put("INT_ARR", "long");
    style.put("\"Num\"", "double");
    options.processStyle(style);

    Hashtable map = options.getTypeMap(new SqlReflector());
    // Keys are upper-cased while the text keeps the case given, int_arr; a quoted style name is
    // keyed without its quotes.
    assertEquals("int_arr:int (typecode -72057)", map.get("INT_ARR").toString());
    assertEquals("\"Num\":double (typecode -72057)", map.get("Num").toString());
    assertEquals("BOOLEAN:java.lang.Boolean:INTEGER:INT2BOOL:BOOL2INT (typecode -72057)",
                 map.get("BOOLEAN").toString());
    assertEquals("HR.EMP:CommandLineOptionsTest$Emp (typecode 2002)", map.get("HR.EMP").toString());
    assertEquals("Y:foo.Bar (typecode -72057)", map.get("Y").toString());
    assertEquals(5, map.size());

    assertEquals(3, m_messages.size());
    assertTrue(m_messages.elementAt(0).toString().startsWith("ERROR: Unable to determine _SQL_NAME property of Java class java.lang.String"));
    assertEquals("WARNING: could not load Java class foo.Bar used in SQL-Java type mapping Y:foo.Bar.",
                 m_messages.elementAt(1));
    assertEquals("ERROR: invalid type map entry Z:java.lang.Integer:only. Expected SQL:JAVA or SQL:JAVA:TARGET:INTO:OUTOF.",
                 m_messages.elementAt(2));
  }

  @Test
  public void compatibilityIsCheckedAgainstTheRuntime() throws Exception
  {
    // Each row holds the -compatible value, the expected getCompatibility, and whether getContext
    // is true.
    String[][] cases =
    {
      { "both", "both", "false" }, { "both8i", "both8i", "true" }, { "ORAData", "ORAData", "false" },
      { "9i", "ORAData", "false" }, { "10.1", "ORAData", "false" }, { "sqlj", "ORAData", "false" },
      { "8i", "CustomDatum", "true" }
    };
    for (int i = 0; i < cases.length; i++)
    {
      Options options = options(new String[] { "-compatible=" + cases[i][0] });
      assertEquals(cases[i][0], cases[i][1], options.getCompatibility());
      assertEquals(cases[i][0], Boolean.valueOf(cases[i][2]), Boolean.valueOf(options.getContext()));
    }
    // None of these fall back or report, unlike the separate JVM in the start test, where 9i
    // becomes CustomDatum.
    assertEquals(0, m_messages.size());

    Options options = options(new String[] { "-compatible=9i" });
    assertTrue(options.is9iCompatible() && options.pre102Compatible());
    assertFalse(options.isCustomDatumCompatible());
  }

  @Test
  public void userFormsAndPasswordPrompt() throws Exception
  {
    Options options = options(new String[] { "-user=scott/tiger@orcl", "-sysuser=sys/syspw" });
    assertEquals("scott", options.getUserOnly());
    assertEquals("tiger", options.getPassword());
    assertEquals("orcl", options.getDatabase());
    assertEquals("sys", options.getSysUser());
    assertEquals("syspw", options.getSysPassword());

    InputStream in = System.in;
    // Two lines answer the two prompts in order, user first, then sysuser.
    System.setIn(new ByteArrayInputStream("secret\nsyssecret\n".getBytes()));
    try
    {
      options = options(new String[] { "-user=scott", "-sysuser=sys" });
    }
    finally
    {
      System.setIn(in);
    }
    // Prompts go to standard output with no newline, so they run together in m_out.
    assertEquals("Enter scott password: Enter sys password: ", m_out.toString());
    assertEquals("secret", options.getPassword());
    assertEquals("syssecret", options.getSysPassword());
  }

  @Test
  public void endpointAndHttpProxyAreSplit() throws Exception
  {
    Options options = options(new String[] { "-endpoint=ws.example:8888/svc", "-httpproxy=proxy:3128" });
    assertEquals("http://ws.example:8888/svc", options.getEndpoint());
    assertEquals("ws.example", options.getEndpointHost());
    assertEquals("8888", options.getEndpointPort());
    assertEquals("proxy", options.getHttpProxyHost());
    assertEquals("3128", options.getHttpProxyPort());

    options = options(new String[] { "-endpoint=http://ws.example/svc", "-httpproxy=proxy" });
    assertEquals("ws.example", options.getEndpointHost());
    // Without a port the endpoint port is null, and a proxy without a port gives no host either.
    assertNull(options.getEndpointPort());
    assertNull(options.getHttpProxyHost());
  }

  @Test
  public void plsqlFilesGoUnderTheSqlDirectory() throws Exception
  {
    Options options = options(new String[] { "-dir=out", "-plsqlwrapperfile=w.sql",
                                             "-plsqldropperfile=/abs/d.sql", "-plsqlgrantfile=c:g.sql",
                                             "-plsqlwrapperpackage=WRAP" });
    // Relative names go under -dir, while /abs/d.sql and the drive-style c:g.sql stay as given; an
    // unset revoke file gets plsql_revoke.sql there.
    assertEquals("out" + File.separator + "w.sql", options.getPlsqlWrapperFile());
    assertEquals("/abs/d.sql", options.getPlsqlDropperFile());
    assertEquals("c:g.sql", options.getPlsqlGrantFile());
    assertEquals("out" + File.separator + "plsql_revoke.sql", options.getPlsqlRevokeFile());
    assertEquals("WRAP", options.getPlsqlWrapperPackage());
    assertEquals("WRAP.P", options.getPlsqlWrapperProcedure("P"));

    options = options(new String[] { "-dir=out", "-sqldir=sql" });
    // -sqldir takes precedence over -dir, shown here with the default wrapper name
    // plsql_wrapper.sql.
    assertEquals("sql" + File.separator + "plsql_wrapper.sql", options.getPlsqlWrapperFile());
  }

  @Test
  public void defaultTypeLengths() throws Exception
  {
    Options options = options(new String[] { "-case=lower" });
    // The numeric default is 0 and the character default 4000 unless -defaulttypelen sets them.
    assertEquals(0, options.getDefaultTypeLen(true));
    assertEquals(4000, options.getDefaultTypeLen(false));
    assertEquals("VARCHAR2(4000)", options.printTypeWithLength("VARCHAR2"));
    assertEquals("long raw(32767)", options.printTypeWithLength("long raw"));
    assertEquals("BLOB", options.printTypeWithLength("BLOB"));
    assertEquals("NUMBER(10, 2)", options.printTypeWithLength("NUMBER", 22, 10, 2));
    // A length of 100 is printed as 50 for NVARCHAR2, while RAW keeps 16.
    assertEquals("NVARCHAR2(50)", options.printTypeWithLength("NVARCHAR2", 100, 0, 0));
    assertEquals("RAW(16)", options.printTypeWithLength("RAW", 16, 0, 0));

    // -defaulttypelen takes name:length pairs; NUMBER:22 sets the numeric default and char:10 the
    // character one.
    options = options(new String[] { "-defaulttypelen=NUMBER:22,char:10" });
    assertEquals(22, options.getDefaultTypeLen(true));
    assertEquals(10, options.getDefaultTypeLen(false));
    assertEquals("NUMBER(22)", options.printTypeWithLength("NUMBER", 22, 0, 0));

    options = options(new String[] { "-defaulttypelen=NUMBER:x" });
    // A bad length keeps the default of 0 and reports its own message.
    assertEquals(0, options.getDefaultTypeLen(true));
    assertEquals("ERROR: number format error. x", m_messages.lastElement());
  }

  @Test
  public void startPrintsSettingsOrUsage() throws Exception
  {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Runs the test's own JVM on target/classes alone, so nothing else on the test class path is
    // visible.
    String[] start = { java, "-cp", "target/classes", "oracle.jpub.CommandLineOptions" };

    Process p = new ProcessBuilder(start).redirectErrorStream(true).start();
    // Output is drained before waitFor, so the child cannot block on a full pipe.
    String output = read(p.getInputStream());
    assertEquals(1, p.waitFor());
    assertTrue(output, output.startsWith("usage: "));

    // without the runtime stand-ins on the class path, 9i falls back to CustomDatum
    String[] args = { "-user=scott/tiger@orcl", "-sql=EMP", "-compatible=9i", "-plsqlwrapperfile=w.sql" };
    String[] command = new String[start.length + args.length];
    System.arraycopy(start, 0, command, 0, start.length);
    System.arraycopy(args, 0, command, start.length, args.length);
    p = new ProcessBuilder(command).redirectErrorStream(true).start();
    output = read(p.getInputStream());
    assertEquals(output, 0, p.waitFor());
    assertTrue(output, output.indexOf("sql: SQL EMP\n") >= 0);
    assertTrue(output, output.indexOf("compatibility: CustomDatum\n") > 0);
    // The fallback to CustomDatum prints its error in the merged output, yet the run still exits
    // 0.
    assertTrue(output, output.indexOf("ERROR: the runtime classes that ORAData code needs") >= 0);
    assertTrue(output, output.indexOf("user: scott\ndatabase: orcl\n") > 0);
    // With no -dir or -sqldir, the wrapper file name is left as given.
    assertTrue(output, output.indexOf("plsqlwrapperfile: w.sql\n") > 0);
  }

  private static String read(InputStream in) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    // Reads until end of stream; read returns -1 there and never 0 for a non-empty buffer.
    for (int n; (n = in.read(buf)) > 0; )
    {
      out.write(buf, 0, n);
    }
    return out.toString();
  }
}
