/*
 * Turns -name=value arguments into the settings held by Options. processOptions hands each
 * argument to processOption and catches whatever it throws, so a bad argument is reported with its
 * text, sets m_badOption and does not stop the rest. processOption checks the name with optionType
 * and converts the text with toValue. It then handles a few names itself, or reaches Options by
 * reflection through setter or field. The same tables drive the usage that explain prints.
 */
package oracle.jpub;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jpub.mesg.AbstractMessages;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.SqlReflector;

/**
 * Options given on a command line, each as -name=value. An option goes through the Options setter
 * of its name, or else sets the Options field of its name (less m_, in lower case with '_'
 * dropped), e.g. -genpattern sets m_genPattern. Every mistake is reported, and makes isFatal true.
 */
public class CommandLineOptions extends Options
{
  /**
   * Only these names, plus those that optionType handles by name, are accepted; each one needs a
   * one-argument setter in Options or a field that field() can match.
   */
  private static final String[] OPTIONS =
  {
    "access", "aqconnectionfactorylocation", "aqconnectionlocation", "arrayplsqlindextable",
    "case", "checkdbwsclient", "checkdbwsclientfail", "checkdbwsclientfailmsg",
    "checkdbwsclientsucceed", "checkdbwsclientsucceedmsg", "codegen", "compilerexecutable",
    "connscope", "context", "contextclass", "d", "datasource", "datasourceclass",
    "datasourcelocation", "datasourcewsif", "dbjava", "dbwsclient", "defaultargs",
    "defaultargsholderprefix", "defaulttypelen", "defaulttypemap", "dir", "dmlbatch",
    "dmlbatchoff", "driver", "encoding", "endpoint", "errfname", "filtermodes", "filtertypes",
    "genconn", "generatebean", "generatesubclass", "genpattern", "httpproxy", "inputfile", "j2j",
    "j2jtransitive", "javaclasses", "jndiprefix", "lenplsqlindextable", "loadfiles", "mapping",
    "methods", "nomain", "omitschemanames", "outargs", "overwritedbtypes", "package",
    "plsqldropperfile", "plsqlgrantfile", "plsqlload", "plsqlloaddropfirst", "plsqlonly",
    "plsqlrevokefile", "plsqlview", "plsqlviewprefetch", "plsqlwrapperfile", "plsqlwrapperpackage",
    "proxyclasses", "proxyclassesatserver", "proxyloadlog", "proxyoptions", "proxywsdl",
    "querytimeout", "reportprogress", "returncursor", "schemanames", "serializable", "sql",
    "sqldir", "sqlstatementstype", "sqlstatementstypedefault", "stmtcachesize", "tostring",
    "transitive", "typemap", "typemaplog", "typemaplogappend", "typemapmode", "types",
    "unwraparray", "url", "viewcachecommand", "viewcachedir", "viewcacheexpire", "viewcacheinfile",
    "viewcacheinmemory", "viewcacheparameters", "wsdl"
  };

  /* options of OPTIONS that set a field of another name */
  private static final String[][] FIELD_NAMES =
  {
    { "sql", "sqlstring" }, { "types", "typesstring" }, { "d", "dashd" }
  };

  /* options whose values name constants of Options: the option, the prefix of the group, and the
     constants less that prefix */
  private static final String[][] NAMED_VALUES =
  {
    { "case", "CASE_", "SAME", "UPPER", "LOWER", "MIXED", "OPPOSITE" },
    { "schemanames", "SCHEMA_", "ALWAYS", "IF_NEEDED", "FROM_INTYPE", "OMIT" },
    { "generatesubclass", "GENERATE_SUBCLASS_", "ON", "OFF", "FORCE", "CALL_SUPER" },
    { "outargs", "OUT_ARGS_", "ARRAY", "HOLDER", "RETURN" },
    { "defaultargs", "DEFAULT_ARGS_", "MULTIPLE", "SINGLE", "NULL", "HOLDER" },
    { "genconn", "", "DISABLED", "ENABLED", "ALWAYS" },
    { "viewcachecommand", "COMMAND_", "ON_DEMAND_NO", "ON_DEMAND", "CREATE", "REFRESH", "PRINT" },
    { "access", "JAVA_ACCESS_", "PUBLIC", "PROTECTED", "BASE_PROTECTED", "PACKAGE" }
  };

  public CommandLineOptions(String[] args, int def_case, int def_map, AbstractMessages amessages)
    throws JPubException
  {
    super(args, def_case, def_map, amessages);
  }

  /**
   * Prints the settings that the generator computes from the options given, or exits with status
   * 1 when an option is bad.
   */
  public static void main(String[] args) throws JPubException
  {
    // With no arguments, construction prints the usage and isFatal is true, so the exit status is
    // 1, as the start test checks.
    Options options = new CommandLineOptions(args, CASE_MIXED, 0, null);
    if (options.isFatal())
    {
      System.exit(1);
    }

    String[] j2j = options.getJ2JClasses();
    System.out.println("sql: " + options.getSql());
    System.out.println("types: " + options.getTypes());
    System.out.println("sqlstatements: " + options.getSqlStatements());
    System.out.println("j2jclasses: " + (j2j == null ? null : Arrays.asList(j2j)));
    System.out.println("typemap: " + options.getTypeMap(new SqlReflector()));
    System.out.println("compatibility: " + options.getCompatibility());
    System.out.println("user: " + options.getUserOnly());
    System.out.println("database: " + options.getDatabase());
    System.out.println("endpoint: " + options.getEndpoint());
    System.out.println("endpointhost: " + options.getEndpointHost());
    System.out.println("endpointport: " + options.getEndpointPort());
    System.out.println("httpproxyhost: " + options.getHttpProxyHost());
    System.out.println("httpproxyport: " + options.getHttpProxyPort());
    System.out.println("plsqlwrapperfile: " + options.getPlsqlWrapperFile());
    System.out.println("plsqldropperfile: " + options.getPlsqlDropperFile());
    System.out.println("plsqlgrantfile: " + options.getPlsqlGrantFile());
    System.out.println("plsqlrevokefile: " + options.getPlsqlRevokeFile());
    System.out.println("plsqlwrapperpackage: " + options.getPlsqlWrapperPackage());
  }

  public String[] printHeading(String[] args)
  {
    return args;
  }

  public void explain()
  {
    System.out.println("usage: java oracle.jpub.CommandLineOptions -name=value ...");

    // These names are handled by processOption itself and are absent from OPTIONS, so their forms
    // are written out by hand.
    String forms = "-user=user/password@database -sysuser=user/password@database"
                   + " -compatible=value -sqlstatement=statement -compile[=true|false]"
                   + " -notranslate -C<translator-option>";
    for (int i = 0; i < OPTIONS.length; i++)
    {
      // valueForm supplies the value part, e.g. -case=same|upper|lower|mixed|opposite or
      // -genpattern=value.
      forms += " -" + OPTIONS[i] + valueForm(OPTIONS[i]);
    }

    StringTokenizer st = new StringTokenizer(forms, " ");
    String line = " ";
    while (st.hasMoreTokens())
    {
      String form = " " + st.nextToken();
      // Wraps at 80 characters: a line of 76 characters plus a form of 8 gives 84, so the line is
      // printed and a new one starts with one space.
      if (line.length() + form.length() > 80)
      {
        System.out.println(line);
        line = " ";
      }
      line += form;
    }
    System.out.println(line);
  }

  /**
   * Each argument is handled independently and in order. A later -package=p still applies after a
   * bare -package was rejected, and every exception, whatever its kind, gives the same bad-value
   * message.
   */
  public void processOptions(String[] args) throws JPubException
  {
    for (int i = 0; i < args.length; i++)
    {
      try
      {
        processOption(args[i]);
      }
      catch (Exception e)
      {
        m_amessages.printError("ERROR: bad value in option " + args[i]);
        m_badOption = true;
      }
    }
  }

  private void processOption(String arg) throws Exception
  {
    // Only the first '=' splits, so a value may itself hold '=', as in -C-classpath=lib.
    int eq = arg.indexOf("=");
    // The first character is dropped unchecked and the name is lower-cased, so -GenPattern equals
    // -genpattern; an empty argument throws here and is reported as a bad value.
    String name = (eq < 0 ? arg : arg.substring(0, eq)).substring(1).toLowerCase();
    // No '=' gives null, which toValue turns into true for boolean options and rejects for all
    // others.
    String value = eq < 0 ? null : arg.substring(eq + 1);

    // Checked before any lookup and case-sensitive on the C, so -compile is not caught;
    // -C-classpath=lib adds -classpath=lib.
    if (arg.startsWith("-C"))
    {
      if (m_sqljArgs == null)
        m_sqljArgs = new Vector();
      m_sqljArgs.addElement(arg.substring(2));
      return;
    }

    Class type = arg.startsWith("-") ? optionType(name) : null;
    if (type == null)
    {
      m_amessages.printError("ERROR: unknown option " + arg);
      m_badOption = true;
      return;
    }

    // Conversion runs even for the names handled below, so -user with no value fails before
    // processUser.
    Object v = toValue(name, type, value);
    if (v == null)
    {
      throw new JPubException("bad value");
    }

    Method setter = setter(name);
    if (name.equals("user") || name.equals("sysuser"))
    {
      processUser(value, name.equals("sysuser"));
    }
    else if (name.equals("compatible"))
    {
      // Both keep the raw text; getCompatibility maps it later, e.g. 10.1 to ORAData in the tests.
      m_compatibility = value;
      m_originalCompatibility = value;
    }
    else if (name.equals("sqlstatement"))
    {
      if (m_sqlStatementStrings == null)
        m_sqlStatementStrings = new Vector();
      m_sqlStatementStrings.addElement(value);
    }
    else if (name.equals("compile"))
    {
      // Keeps the NOTRANSLATE bit and replaces only the compile choice, so -notranslate and
      // -compile=false combine in either order.
      m_compile = (m_compile & NOTRANSLATE) | (v.equals(Boolean.TRUE) ? COMPILE_TRUE : COMPILE_FALSE);
    }
    else if (name.equals("notranslate"))
    {
      if (v.equals(Boolean.TRUE))
        m_compile |= NOTRANSLATE;
    }
    else if (setter != null)
    {
      // A void setter returns null, not FALSE, so only an explicit false rejects the value; a
      // setter's own exception arrives wrapped and is reported by processOptions.
      if (Boolean.FALSE.equals(setter.invoke(this, new Object[] { v })))
        throw new JPubException("bad value");
    }
    else
    {
      field(name).set(this, v);
    }

    if (name.equals("plsqlgrantfile"))
    {
      m_plsqlGrantSpecified = true;
    }
    // Reported but not fatal: m_badOption stays unset, so isFatal is false while isIntypeFatal is
    // true.
    if (name.equals("inputfile") && isIntypeFatal())
    {
      m_amessages.printError("ERROR: cannot read the input file " + value);
    }
  }

  /**
   * The type of the option's value, or null for an unknown option.
   */
  private static Class optionType(String name)
  {
    // These names are handled by processOption itself and are not listed in OPTIONS; compile and
    // notranslate are boolean, so a bare flag means true.
    if (name.equals("compile") || name.equals("notranslate"))
      return boolean.class;
    if (name.equals("user") || name.equals("sysuser") || name.equals("compatible") ||
        name.equals("sqlstatement"))
      return String.class;
    // Checked before reflection, so an unlisted setter or field of Options can never be reached.
    if (!Arrays.asList(OPTIONS).contains(name))
      return null;

    Method setter = setter(name);
    // A setter's parameter type wins over the field's, so the setter decides the conversion.
    return setter != null ? setter.getParameterTypes()[0] : field(name).getType();
  }

  private static Method setter(String name)
  {
    // Only methods declared in Options itself are searched, matching set plus the name without
    // regard to case.
    Method[] methods = Options.class.getDeclaredMethods();
    for (int i = 0; i < methods.length; i++)
    {
      if (methods[i].getName().equalsIgnoreCase("set" + name) &&
          methods[i].getParameterTypes().length == 1)
        return methods[i];
    }
    return null;
  }

  private static Field field(String name)
  {
    for (int i = 0; i < FIELD_NAMES.length; i++)
    {
      if (FIELD_NAMES[i][0].equals(name))
        name = FIELD_NAMES[i][1];
    }

    Field[] fields = Options.class.getDeclaredFields();
    for (int i = 0; i < fields.length; i++)
    {
      String fieldName = fields[i].getName();
      // A field loses m_ and goes through optionName, e.g. m_sqlString gives sqlstring, the alias
      // of sql.
      if (optionName(fieldName.startsWith("m_") ? fieldName.substring(2) : fieldName).equals(name))
        return fields[i];
    }
    return null;
  }

  /**
   * In lower case with '_' dropped, e.g. "IF_NEEDED" gives "ifneeded".
   */
  private static String optionName(String s)
  {
    return s.toLowerCase().replaceAll("_", "");
  }

  private static String[] namedValues(String name)
  {
    for (int i = 0; i < NAMED_VALUES.length; i++)
    {
      if (NAMED_VALUES[i][0].equals(name))
        return NAMED_VALUES[i];
    }
    return null;
  }

  /**
   * The value of an option of that name and type, or null when it is not a value of that type. A
   * boolean option given without a value is true.
   */
  private static Object toValue(String name, Class type, String value) throws Exception
  {
    String[] named = namedValues(name);

    // Boolean is tested first so that a missing value means true; a null value is then rejected
    // for every other type.
    if (type == boolean.class)
    {
      if (value == null || value.equals("true"))
        return Boolean.TRUE;
      // Only lower-case true and false count; maybe or TRUE give null, a bad value.
      return value.equals("false") ? Boolean.FALSE : null;
    }
    else if (value == null)
    {
      return null;
    }
    else if (named != null)
    {
      // Named options take words even when an int backs them. The value must equal a constant name
      // lower-cased with '_' dropped, so baseprotected finds JAVA_ACCESS_BASE_PROTECTED and, with
      // genconn's empty prefix, always finds Options.ALWAYS, while UPPER matches nothing. getField
      // sees public fields only.
      for (int i = 2; i < named.length; i++)
      {
        if (optionName(named[i]).equals(value))
          return Options.class.getField(named[1] + named[i]).get(null);
      }
      return null;
    }
    else if (type == int.class)
    {
      // Text that is not a number, or is out of range, throws NumberFormatException, reported as a
      // bad value.
      return Integer.valueOf(value);
    }
    else if (type == long.class)
    {
      return Long.valueOf(value);
    }
    else if (type == String[].class || type == ArrayList.class)
    {
      ArrayList list = new ArrayList();
      // Empty tokens are skipped, so T1,,T2 gives two items and a lone comma gives none.
      StringTokenizer st = new StringTokenizer(value, ",");
      while (st.hasMoreTokens())
      {
        list.add(st.nextToken());
      }
      return type == ArrayList.class ? (Object) list : list.toArray(new String[0]);
    }
    return value;
  }

  /**
   * How the usage shows the value of an option.
   */
  private static String valueForm(String name)
  {
    String[] named = namedValues(name);
    Class type = optionType(name);

    if (named != null)
    {
      String form = "=" + optionName(named[2]);
      for (int i = 3; i < named.length; i++)
        form += "|" + optionName(named[i]);
      return form;
    }
    else if (type == boolean.class)
      return "[=true|false]";
    else if (type == int.class || type == long.class)
      return "=number";
    else if (type == String[].class || type == ArrayList.class)
      return "=a,b,...";
    return "=value";
  }

  public boolean isFatal()
  {
    return m_badOption;
  }

  public boolean isIntypeFatal()
  {
    return m_inputfile != null && !new File(m_inputfile).canRead();
  }

  /**
   * Adds each entry of the style as SQL:JAVA to the default type map, so that a -typemap entry of
   * the same SQL name takes precedence over it.
   */
  public void processStyle(Map style) throws JPubException
  {
    for (Enumeration e = style.keys(); e.hasMoreElements(); )
    {
      String sql = (String) e.nextElement();
      // m_defaulttypemap must be non-null here. A comma goes only between entries, giving e.g.
      // INT_ARR:long,"Num":double in whichever order the table yields.
      m_defaulttypemap += (m_defaulttypemap.equals("") ? "" : ",") + sql + ":" + style.get(sql);
    }
  }

  /**
   * Each term of s as kind followed by the term, e.g. "A,B" of kind "TYPE" gives "TYPE A TYPE B".
   */
  protected String typeifyTypes(String s, String kind)
  {
    String result = "";
    // Null or empty input gives an empty string, not a lone kind.
    if (s != null && !s.equals(""))
    {
      String[] terms = separateTerms(s);
      for (int i = 0; i < terms.length; i++)
      {
        result += (i == 0 ? "" : " ") + kind + " " + terms[i];
      }
    }
    return result;
  }

  protected String typeifySqlStatement(String sqlStatement)
  {
    return sqlStatement;
  }
}
