/*
 * Holds the settings that drive code generation, with their defaults, and answers questions about
 * them for the rest of the program. The public constructor passes the argument array through the
 * subclass's printHeading and then processOptions, which fill the protected fields; when no usable
 * arguments remain, it calls explain instead. Several getters work something out on first call and
 * cache it. getCompatibility probes the runtime classes; getSql, getTypes and getSqlStatements
 * apply the name pattern and typeifyTypes; getTypeMap parses the type map and registers each entry
 * with a SqlReflector. The message sink and the output directories are static, so every instance
 * shares them.
 */
package oracle.jpub;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jpub.mesg.AbstractMessages;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.SqlReflector;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.util.Util;

public abstract class Options
{
  public static final int     CASE_SAME              = 1; // leave case of tables
  public static final int     CASE_UPPER             = 2; // upper case everything
  public static final int     CASE_LOWER             = 3; // lower case everything
  public static final int     CASE_MIXED             = 4; // mixed case 1st letter
  public static final int     CASE_OPPOSITE          = 5;

  public static final int     SCHEMA_ALWAYS          = 1; // qualify w/ schema name always
  public static final int     SCHEMA_IF_NEEDED       = 2;
  public static final int     SCHEMA_FROM_INTYPE     = 3; // use schema name from input type
  public static final int     SCHEMA_OMIT            = 4;

  public static final int     ACCESS_PRIVATE         = 1; // private visibility for Java class fields
  public static final int     ACCESS_PROTECTED       = 2; // protected visibility for Java class fields for subclass access

  public static final String  JAVA_ACCESS_PUBLIC     = "public ";
  public static final String  JAVA_ACCESS_PROTECTED  = "protected ";
  public static final String  JAVA_ACCESS_BASE_PROTECTED = "protected  "; /* extra space tells it apart from JAVA_ACCESS_PROTECTED */
  public static final String  JAVA_ACCESS_PACKAGE    = "";

  public static final int     PLSQL_MAP_ON           = 1; // generate PL/SQL wrappers
  public static final int     PLSQL_MAP_OFF          = 2; // don't generate PL/SQL wrappers
  public static final int     PLSQL_MAP_ALWAYS       = 3;

  public static final int     GENERATE_SUBCLASS_ON   = 1; // generate a subclass for user's code
  public static final int     GENERATE_SUBCLASS_OFF  = 2; // don't generate a subclass
  public static final int     GENERATE_SUBCLASS_FORCE = 3;
  public static final int     GENERATE_SUBCLASS_CALL_SUPER = 4;

  public static final int     OUT_ARGS_ARRAY         = 1; // generate array as out arg for procedure w/ out arguments
  public static final int     OUT_ARGS_HOLDER        = 2; // generate holder objects as out args for procedure w/ out args
  public static final int     OUT_ARGS_RETURN        = 3; // return out args

  public static final String  ORACLE_DATA_SOURCE     = "oracle.jdbc.pool.OracleDataSource";

  protected static final String DEFAULT_PLSQL_WRAPPER_PACKAGE = "JPUB_PLSQL_WRAPPER";
  protected static final String DEFAULT_PLSQL_WRAPPER = "plsql_wrapper.sql";
  protected static final String DEFAULT_PLSQL_DROPPER = "plsql_dropper.sql";
  protected static final String DEFAULT_PLSQL_GRANT   = "plsql_grant.sql";
  protected static final String DEFAULT_PLSQL_REVOKE  = "plsql_revoke.sql";
  protected static final String DEFAULT_PLSQL_LOAD_LOG = "plsql_load.log";

  /**
   * Static, so each constructor call replaces the sink for every instance. When the constructor is
   * given null, it falls back to JpubErrorLog's default messages.
   */
  protected static AbstractMessages m_amessages;

  protected int                m_case;
  protected String             driver = "oracle.jdbc.OracleDriver";
  protected String             errfname = null;
  /**
   * Bit field read by useParamClass and useParamInterface. Bit 0x80 selects the interface form;
   * the default 20 (0x14) leaves that bit clear, so useParamClass is true unless it is changed.
   */
  protected int                m_methods = 20;
  /**
   * Bit 0x10 of this mask is what getMappingUserTypes returns and what isJdbcUsertypes tests.
   */
  protected int                m_mapping;             /* bitmask - class/attribute mapping behavior */
  protected boolean            omitSchemaNames = false; /* omit any schema names in front of Java class names */
  protected String             pakkage = null;
  protected String             outfname = null;
  protected String             user        = "";
  protected String             password    = "";
  protected String             database    = "";

  protected String             sysuser      = "";
  protected String             syspassword  = "";
  protected String             sysdatabase  = "";


  protected String             m_inputfile = null;    /* type input file */

  /**
   * getCompatibility rewrites this field to the form it settles on: ORAData, CustomDatum, both or
   * both8i. is8iCompatible, is9iCompatible, isSqljCompatible and pre102Compatible read
   * m_originalCompatibility instead, which getCompatibility never changes.
   */
  protected String             m_compatibility = "ORAData";    /* generated code is compatible with ORAData */
  protected String             m_originalCompatibility = "ORAData";
  /**
   * Set of the COMPATIBLE_* bits; getCompatibility ORs them in, and only for the 8i, both8i, 9i
   * and sqlj settings.
   */
  protected int                m_compatVersion = 0;

  public static int            COMPATIBLE_8i = 0x1;
  public static int            COMPATIBLE_9i = 0x2;
  public static int            COMPATIBLE_SQLJ = 0x4;

  protected String             m_access = JAVA_ACCESS_PUBLIC; /* Java access */
  protected boolean            m_context = false;
  protected String             m_context_class = "DefaultContext"; /* class name of the 'context' argument */

  public static int            DISABLED = 0, ENABLED = 1, ALWAYS = 2;
  /**
   * Takes one of DISABLED, ENABLED or ALWAYS.
   */
  protected int                m_genConn = ENABLED;

  protected boolean            m_forceSqljExtensionForTesting = false;  /* used for test only */

  /**
   * m_sqlString is the raw value and m_sql caches what getSql derives from it. A null m_sql means
   * the derivation has not run yet.
   */
  protected String             m_sql = null;
  protected String             m_sqlString = null;
  /**
   * Cache for getTypes, built from m_typesString on the first call.
   */
  private String               m_types = null;
  protected String             m_typesString = null;
  protected String             m_filtertypes = null;                                                                              
  protected String             m_filtermodes = null;                                                                              
  protected String             url = "jdbc:oracle:oci8:@";   /* default OCI connection URL */

  /**
   * Set by the constructor when the arguments only justify printing the usage text.
   */
  protected boolean            m_badOption = false;
  

  protected String             m_encoding = System.getProperty("file.encoding", "8859_1"); /* default generated output encoding */

  protected boolean            m_transitive = true;

  protected boolean            m_dmlBatch = true;

  protected String[]           m_dmlBatchOff;
  /**
   * Parallel lists filled by addSqlDeclType, where index i of each list describes the same
   * declared type; both stay null until the first add.
   */
  protected ArrayList          m_sqlDeclSchema;
  protected ArrayList          m_sqlDeclTypeNames;

  protected String             m_typemap = "";
  protected String             m_defaulttypemap = "";

  protected String             m_plsqlWrapperFile;               
  protected String             m_plsqlWrapperPackage;
  protected String             m_plsqlDropperFile;
  protected boolean            m_plsqlLoad = false;
  protected boolean            m_plsqlLoadDropFirst = false;
  protected boolean            m_plsqlOnly = false;
  protected int                m_schemaNames = SCHEMA_ALWAYS;

  protected int                m_generateSubclass = GENERATE_SUBCLASS_ON;

  protected boolean            m_serializable = false;
  protected boolean            m_toString = false;  /* generate a toString() method */
  protected String             m_genPattern;

  protected boolean            m_arrayPlsqlIndexTable = false;
  protected int                m_lenPlsqlIndexTable = 32767;

  /**
   * Static output locations: getSqlDir falls back to m_dir when m_sqlDir is null, and getD does
   * the same when m_dashd is null.
   */
  protected static String      m_dir;
  protected static String      m_dashd;
  protected static String      m_sqlDir = null;
  protected String             m_compilerExecutable = "javac";

  protected String             m_sqlStatementsType = null;
  protected String             m_sqlStatementsTypeDefault = "SQLStatements";
  protected Vector             m_sqlStatementStrings = null;
  protected String             m_sqlStatements = null;
  protected int                m_queryTimeout = 0;

  /**
   * Maps an upper-case type name, with spaces written as underscores, to its default length as a
   * string. The constructor fills it and setDefaultTypeLen adds to it.
   */
  protected Hashtable          m_defaultTypeLen;

  protected String             m_typemaplog = null;
  protected boolean            m_typemaplogAppend = false;
  protected String             m_j2j = null;
  protected boolean            m_j2jTransitive = true;

  /* parsed SQL->SqlType type map, built once from m_defaulttypemap and m_typemap */
  private Hashtable            m_parsedTypeMap = null;
  protected int                m_typemapMode = 1;
  protected String             m_javaClasses = null;

  protected String             m_dbJava = null;

  protected String             m_proxyClasses = null;
  protected String             m_proxyClassesAtServer = null;

  protected String             m_proxyOptions = null;
  protected String             m_proxyWsdl = null;
  protected String             m_httpproxy = null; /* host:port of the HTTP proxy */

  protected boolean            m_loadFiles = false;
  protected String             m_proxyLoadLog;

  protected String             m_endpoint = null;
  protected String             m_endpointHost = null;
  protected String             m_endpointPort = null;

  protected boolean            m_processProxywsdlStyle = false;
  protected String             m_wsdl = null;         /* Web Services Description Language format */

  protected String             m_plsqlGrantFile;
  protected String             m_plsqlRevokeFile;
  protected boolean            m_plsqlGrantSpecified = false;

  protected int                m_outArgs = OUT_ARGS_ARRAY; /* out arguments generated in procedures */

  protected boolean            m_noMain = false;

  /**
   * The value -1 means no size was given; resetStmtCache reports true only for 0 or more.
   */
  protected int                m_stmtCacheSize = -1;

  protected boolean            m_overwritedbtypes = true; /* overwritedbtypes defaults to true */

  /**
   * Read by returnBeans and returnResultSet: "both" makes both true, while any value other than
   * both, beans or resultset makes both false.
   */
  protected String             m_returnCursor = "both";   /* Return a resultset, beans, or both from a cursor */

  protected boolean            m_dataSource   = true;     /* Use OracleDataSource for connections */
  protected boolean            m_dataSourceWsif = false;
  protected String             m_dataSourceLocation;
  protected String             m_dataSourceClass = ORACLE_DATA_SOURCE;
  
  /**
   * isConnScopeClass accepts class, perclass or stateful, and isConnScopeMethod accepts method or
   * permethod, all ignoring case.
   */
  protected String             m_connScope = "class";
  
  protected String             m_aqConnectionLocation;
  protected String             m_aqConnectionFactoryLocation;
  
  protected String             m_jndiPrefix = "java:comp/env/";
  
  protected boolean            m_generateBean = false;  /* -generatebean specified */

  protected String             m_codegen = "sqlj"; /* sqlj or jdbc */

  protected ArrayList          m_styleNames;

  protected boolean            m_reportProgress = false; /* print progress indicator */

  /* compile options (-compile and non-options) */
  protected static int         COMPILE_NOT_SPECIFIED = 1; /* compile option not specified */
  protected static int         COMPILE_FALSE = 2; /* -compile=false was set */
  protected static int         COMPILE_TRUE  = 4; /* -compile=true was set */
  protected static int         NOTRANSLATE = 8;   /* -notranslate was set */
  /**
   * Starts as COMPILE_NOT_SPECIFIED (1), so doCompile, noCompile and noTranslate are all false
   * until a bit is set. Each flag is its own bit, so -compile and -notranslate can be combined.
   */
  protected int                m_compile = COMPILE_NOT_SPECIFIED;
 
  /* additional arguments to be passed to SQLJ */
  protected Vector             m_sqljArgs = null;

  public static final String   DEFAULT_VARCHAR_LEN = "4000";
  public static final String   DEFAULT_RAW_LEN = "1000";
  public static final String   DEFAULT_LONG_LEN = "32767";

  /* string constants */
  protected static final String PROXYWSDL = "proxywsdl";

  /* Process nested arrays as multiple levels of Java arrays? */
  protected boolean            m_unwrapArray;

  protected boolean            m_checkDbwsclient = false;
  protected String             m_checkDbwsclientSucceed;
  protected String             m_checkDbwsclientFail;
  protected String             m_checkDbwsclientSucceedMsg = "dbwsclient loaded in database";
  protected String             m_checkDbwsclientFailMsg = "dbwsclient not loaded in the database";

  protected String             m_plsqlView = "USER_ARGUMENTS";
  protected int                m_plsqlViewPrefetch = 200;
                                        
  protected String             m_dbwsclient;

  protected boolean            m_isViewCacheInMemory = true;
  protected boolean            m_isViewCacheInFile = false;
  /**
   * Compared against the COMMAND_* constants by isViewCacheCommand.
   */
  protected int                m_viewCacheCommand = COMMAND_ON_DEMAND;
  protected ArrayList          m_viewCacheParameters;
  protected long               m_viewCacheExpire = 0;

  public static final int      COMMAND_ON_DEMAND_NO = 0;
  public static final int      COMMAND_ON_DEMAND = 1;
  public static final int      COMMAND_CREATE = 2;
  public static final int      COMMAND_REFRESH = 3;
  public static final int      COMMAND_PRINT = 4;

  public static final String   PARAMETER_USER = "USER";
  public static final String   PARAMETER_ALL = "ALL";

  protected String             m_viewCacheDir;
  
  /**
   * Holds one of the DEFAULT_ARGS_* values, which the isDefaultArgs* methods compare against one
   * by one.
   */
  protected int                m_defaultArgs = DEFAULT_ARGS_SINGLE; /* default method args represented by Java default args */
  protected String             m_defaultArgsHolderPrefix = "DFLT_"; /* name prefix for generating default args holder objects */

  public static final int      DEFAULT_ARGS_MULTIPLE = 0; /* generate multiple method signatures w/ different # of args */
  public static final int      DEFAULT_ARGS_SINGLE = 1;   /* generate 1 method signature w/ default args */
  public static final int      DEFAULT_ARGS_NULL = 2;     /* generate 1 method w/ null as default value */
  public static final int      DEFAULT_ARGS_HOLDER = 3;   /* generate 1 method w/ holder objects as default values */

  public static final String   DEFAULT_ARGS_PREFIX = "DFLT_"; /* default holder class prefix */

  /**
   * A five-part type map entry. parseMap splits it into SQL name BOOLEAN, Java class
   * java.lang.Boolean, conversion target INTEGER, then the into and out-of conversion function
   * names.
   */
  public static final String   BOOLEAN_JL_BOOLEAN = "BOOLEAN:java.lang.Boolean:INTEGER:SYS.SQLJUTL.INT2BOOL:SYS.SQLJUTL.BOOL2INT";

  /**
   * Class objects for the MutableStruct constructor probe in getCompatibility. They are loaded on
   * first use and kept for later probes.
   */
  static Class structClass;

  static Class oraDataFactoryArrayClass;

  protected Options(int def_case, int def_map, AbstractMessages amessages)
  {
    m_amessages = amessages != null ? amessages : JpubErrorLog.getDefaultAbstractMessages();
    // Built before any option is parsed, so setDefaultTypeLen can override these defaults and
    // getDefaultTypeLen always has a table to read.
    m_defaultTypeLen= new Hashtable();
    m_defaultTypeLen.put("VARCHAR",          DEFAULT_VARCHAR_LEN);
    m_defaultTypeLen.put("VARCHAR2",         DEFAULT_VARCHAR_LEN);
    m_defaultTypeLen.put("NVARCHAR2",        DEFAULT_VARCHAR_LEN);
    m_defaultTypeLen.put("RAW",              DEFAULT_RAW_LEN);
    m_defaultTypeLen.put("LONG",             DEFAULT_LONG_LEN);
    m_defaultTypeLen.put("LONG_CHAR",        DEFAULT_LONG_LEN);
    m_defaultTypeLen.put("LONG_RAW",         DEFAULT_LONG_LEN);
  }

  public Options(String[] args, int def_case, int def_map, AbstractMessages amessages) throws JPubException
  {
    this(def_case, def_map, amessages);

    // Only this constructor allocates the style list; an instance made by the protected
    // constructor alone leaves it null.
    m_styleNames = new ArrayList();
    
    // The subclass prints its heading and returns the arguments still to be processed. Null or
    // empty leads to the usage text.
    String    newargs[] = printHeading(args);

    if (newargs == null || newargs.length == 0)
    {
      explain();
      m_badOption = true;
    }
    else if (newargs.length == 1 && newargs[0].startsWith("-C-classpath"))
    {
      // A single remaining argument that starts with -C-classpath counts as an empty command line.
      explain();
      m_badOption = true;
    }
    else
    {
      // The case and mapping defaults are set before processOptions so that options it reads can
      // replace them. Clearing m_compatChecked makes getCompatibility validate whatever
      // compatibility value parsing leaves.
      m_case = def_case;
      m_mapping = def_map;
      m_compatChecked = false;
      processOptions(newargs);
    }
  }

  public void addSqlDeclType(String schema, String type)
  {
    // Both lists are created together, which keeps their sizes equal.
    if (m_sqlDeclSchema == null)
    {
      m_sqlDeclSchema = new ArrayList();
      m_sqlDeclTypeNames = new ArrayList();
    }

    m_sqlDeclSchema.add(schema);
    m_sqlDeclTypeNames.add(type);
  }

  public boolean appendTypeMapLog()
  {
    return m_typemaplogAppend;
  }

  public boolean arrayPlsqlIndexTable()
  {
    return m_arrayPlsqlIndexTable;
  }

  public boolean checkDbwsclient()
  {
    return m_checkDbwsclient;
  }

  public String checkDbwsclientFail()
  {
    return m_checkDbwsclientFail;
  }

  public String checkDbwsclientFailMsg()
  {
    return m_checkDbwsclientFailMsg;
  }

  public String checkDbwsclientSucceed()
  {
    return m_checkDbwsclientSucceed;
  }

  public String checkDbwsclientSucceedMsg()
  {
    return m_checkDbwsclientSucceedMsg;
  }

  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the call
   * can sit inside the argument expressions in getCompatibility. Callers there catch it through
   * their broad catch blocks.
   */
  static Class loadClass(String className)
  {
    Class cls = null;
    try
    {
      cls = Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }

    return cls;
  }

  public boolean doCompile()
  {
    // True only when the COMPILE_TRUE bit (4) is set.
    return (m_compile & COMPILE_TRUE) > 0;
  }

  public abstract void explain();
  
  /** Applies the name pattern m_genPattern to each comma-separated term of sqlString. */
  private String genPattern(String sqlString, boolean hasSqlTypeName, boolean javaOnly)
  {
    // No pattern or no input leaves the input unchanged, null included.
    if (m_genPattern == null || sqlString == null)
      return sqlString;

    // Returns the input as is when a pattern with ':' meets input that names SQL types and already
    // holds two or more colons (so it carries its own Java names), and the pattern uses neither %3
    // nor %4.
    if ( m_genPattern.indexOf(":") > -1 &&
         hasSqlTypeName &&
         sqlString.indexOf(":") != sqlString.lastIndexOf(":") &&
         m_genPattern.indexOf("%3") == -1  &&
         m_genPattern.indexOf("%4") == -1 &&
         m_genPattern.indexOf(":") > -1 )
    {
      return sqlString;
    }

    String genPatternTmp = m_genPattern;
    // Without a SQL type name, each term has one token fewer, so placeholders from %2 upward move
    // down by one. For example, "%2Base:%2" becomes "%1Base:%1"; %1 stays, since its j is 0.
    if (!hasSqlTypeName)
    {
      int firstCol = genPatternTmp.indexOf(":");

      if (firstCol >= 0)
      {
        // Each replacement swaps two characters for two, so indices stay valid while the loop
        // walks right to left.
        for (int i = genPatternTmp.length()-1; i >= 0; i--)
        {
          if (genPatternTmp.charAt(i) == '%' && i != genPatternTmp.length()-1)
          {
            int j = genPatternTmp.charAt(i+1) - '1'; 
            if (j >= 1)
            {
              genPatternTmp = genPatternTmp.substring(0, i)
                            + "%" + j + genPatternTmp.substring(i+2);
            }
          }
        } // for
      }
    }
    
    String result = "";
    // Terms are split on top-level commas only, so commas inside parentheses stay within a term.
    String[] sqlStringTerms = separateTerms(sqlString);

    for (int k=0; k<sqlStringTerms.length; k++)
    {
      String term = sqlStringTerms[k];

      boolean changed = false;

      // '#' is treated like ':' as a token separator; empty tokens are dropped by StringTokenizer.
      StringTokenizer st = new StringTokenizer(term.replace('#', ':'), ":") ;
      String[] termTokens = new String[st.countTokens()];

      int i = 0;
      while (st.countTokens() > 0)
      {
        termTokens[i] = st.nextToken();
        i++;
      }
       
      String newTerm = genPatternTmp;

      // Substituting from the right keeps the prefix of newTerm before i1 equal to the pattern's,
      // so i1 still points at the right place. Only one digit is read, so %1 to %9 are supported.
      for (int i1 = genPatternTmp.length()-1; i1 >= 0; i1--)
      {
        if (genPatternTmp.charAt(i1) == '%' && i1 != genPatternTmp.length()-1)
        {
          int j = genPatternTmp.charAt(i1+1) - '0'; 
          // A placeholder whose number exceeds the term's token count is left in the text
          // unchanged, and such a term alone does not count as changed.
          if (j >= 1 && j <= termTokens.length)
          {
            newTerm = newTerm.substring(0, i1)
                      + termTokens[j-1] 
                      + newTerm.substring(i1+2);
                    
            changed = true; 
          }
        }
      } 
      if (!result.equals(""))
      {
        result += ",";
      }
      // Worked example with pattern "%2Base:%2" and term "EMP:Emp": the tokens are EMP and Emp,
      // newTerm is "EmpBase:Emp", and the result is "EMP:EmpBase:Emp". Without a SQL name and with
      // javaOnly, the term "Emp" gives "Emp:Emp".
      if (changed)
      {
        if (hasSqlTypeName)
          result += termTokens[0] + ":" + newTerm;
        else if (javaOnly && newTerm.indexOf(":") > -1)
          result += termTokens[0] + newTerm.substring(newTerm.indexOf(":"));
        else
          result += newTerm;
      }
      else
      {
        result += term;
      }
        
    }

    return result;
  }

  public String getAQConnectionFactoryLocation()
  {
    // The JNDI prefix is added only to a configured name; null stays null. The same rule holds in
    // getAQConnectionLocation and getDataSourceLocation.
    if ( m_aqConnectionFactoryLocation != null )
    {
      return m_jndiPrefix + m_aqConnectionFactoryLocation;
    }

    return m_aqConnectionFactoryLocation;
  }

  public String getAQConnectionLocation()
  {
    if ( m_aqConnectionLocation != null )
    {
      return m_jndiPrefix + m_aqConnectionLocation;
    }

    return m_aqConnectionLocation;
  }

  public int getCase()
  {
    return m_case;
  }

  protected boolean  m_compatChecked;

  public String getCompatibility()
  {
    // The check runs once per parse. Later calls return the cached result until the constructor
    // clears m_compatChecked again.
    if (!m_compatChecked)
    {
      // "both" is kept only if the runtime classes and the MutableStruct constructor below can be
      // found; otherwise it falls back to CustomDatum with an error.
      if (m_compatibility.equalsIgnoreCase("both")) 
      {
        try
        {
          Class.forName("oracle.sql.ORADataFactory");
          Class cMutableStruct =
            Class.forName("oracle.jpub.runtime.MutableStruct");
          // The probe looks up a constructor taking (STRUCT, int[], ORADataFactory[]). The array
          // class is loaded by its JVM binary name, and any lookup failure lands in the catch.
          cMutableStruct.getConstructor(structClass != null ? structClass
              : (structClass = loadClass("oracle.sql.STRUCT")),
              int[].class,
                  oraDataFactoryArrayClass != null ? oraDataFactoryArrayClass
                      : (oraDataFactoryArrayClass =
                        loadClass("[Loracle.sql.ORADataFactory;")));
    
          m_compatibility = "both";
        }
        catch (Exception e)
        {
          m_amessages.printError(JPubMessages.notORADataCompatible());
          m_compatibility = "CustomDatum"; /* downlevel option */
        }
      }

      // This is a new if, not an else: after the "both" branch, the value is "both" or
      // "CustomDatum", and neither matches anything in this chain.
      if (m_compatibility.equalsIgnoreCase("both8i")) 
      {
        try
        {
          Class.forName("oracle.sql.ORADataFactory");
          Class cMutableStruct =
            Class.forName("oracle.jpub.runtime.MutableStruct");
          cMutableStruct.getConstructor(structClass != null ? structClass
              : (structClass = loadClass("oracle.sql.STRUCT")),
              int[].class,
                  oraDataFactoryArrayClass != null ? oraDataFactoryArrayClass
                      : (oraDataFactoryArrayClass =
                        loadClass("[Loracle.sql.ORADataFactory;")));
    
          m_compatibility = "both8i";
          // both8i also turns on the context argument, with class _Ctx, and records COMPATIBLE_8i.
          m_context = true;
          m_context_class = "_Ctx";
          m_compatVersion |= COMPATIBLE_8i;
        }
        catch (Exception e)
        {
          m_amessages.printError(JPubMessages.notORADataCompatible());
          m_compatibility = "CustomDatum"; /* downlevel option */
        }
      }
      else if (m_compatibility.equalsIgnoreCase("ORAData") ||
               m_compatibility.equalsIgnoreCase("9i")   ||
               m_compatibility.equalsIgnoreCase("10.1")   ||
               m_compatibility.equalsIgnoreCase("sqlj")   )
      {
        try
        {
          Class.forName("oracle.sql.ORADataFactory");
          Class cMutableStruct =
            Class.forName("oracle.jpub.runtime.MutableStruct");
          cMutableStruct.getConstructor(structClass != null ? structClass
              : (structClass = loadClass("oracle.sql.STRUCT")),
              int[].class,
                  oraDataFactoryArrayClass != null ? oraDataFactoryArrayClass
                      : (oraDataFactoryArrayClass =
                        loadClass("[Loracle.sql.ORADataFactory;")));
    
          // 9i and sqlj leave a bit in m_compatVersion before the value is folded into ORAData;
          // 10.1 and ORAData set no bit.
          if (m_compatibility.equalsIgnoreCase("9i"))
          {
            m_compatVersion |= COMPATIBLE_9i;
          }
          else if (m_compatibility.equalsIgnoreCase("sqlj"))
          {
            m_compatVersion |= COMPATIBLE_SQLJ;
          }
          m_compatibility = "ORAData";
        }
        catch (Exception e)
        {
          m_amessages.printError(JPubMessages.notORADataCompatible());
          m_compatibility = "CustomDatum"; /* downlevel option */
        }
      }
      else if (m_compatibility.equalsIgnoreCase("8i"))
      {
        // 8i goes straight to CustomDatum with no class probe.
        m_compatibility = "CustomDatum";
        m_context = true;
        m_context_class = "_Ctx";
        m_compatVersion |= COMPATIBLE_8i;
      }
      m_compatChecked = true;
    }
    return m_compatibility;
  }

  public String getCompilerExecutable()
  {
    return m_compilerExecutable;
  }

  public boolean getContext()
  {
    return m_context;
  }

  public String getContextClass()
  {
    return m_context_class;
  }

  public static String getD()
  {
    // Falls back to the shared output directory when no separate -d directory was set.
    if (m_dashd == null)
    {
      return getDir();
    }
    else
    {
      return m_dashd;
    }
  }

  public String getDBJava()
  {
    return m_dbJava;
  }

  public boolean getDMLBatch()
  {
    return m_dmlBatch;
  }

  public String[] getDMLBatchOff()
  {
    return m_dmlBatchOff;
  }
  
  public boolean getDataSource()
  {
    return m_dataSource;
  }

  public String getDataSourceClass()
  {
    return m_dataSourceClass;
  }

  public String getDataSourceLocation()
  {
    if ( m_dataSourceLocation != null )
    {
      return m_jndiPrefix + m_dataSourceLocation;
    }

    return m_dataSourceLocation;
  }

  public boolean getDataSourceWsif()
  {
    return m_dataSourceWsif;
  }

  public String getDatabase()
  {
    return database;
  }

  public String getDbwsclient()
  {
    return m_dbwsclient;
  }

  public String getDefaultArgsHolderPrefix()
  {
    return m_defaultArgsHolderPrefix;
  }

  public String getDefaultTypeLen(String type)
  {
    // The key is upper-cased and spaces become underscores, so "long raw" finds LONG_RAW and
    // yields "32767". A type with no entry yields null; a null type is not allowed.
    return (String)m_defaultTypeLen.get(type.toUpperCase().replace(' ', '_'));
  }

  /**
   * true reads NUMBER, which has no default, so it yields 0 unless set. false tries CHAR, then
   * VARCHAR, then VARCHAR2. With the constructor's defaults that yields 4000. A value that does
   * not parse prints an error and also yields 0.
   */
  public int getDefaultTypeLen(boolean isNumber)
  {
    int len = 0;
    String txt = null;

    try
    {
      if (isNumber)
      {
        if ((txt = getDefaultTypeLen("NUMBER")) != null)
          len = Integer.parseInt(txt);
      }
      else
      {
        if ((txt = getDefaultTypeLen("CHAR")) != null)
          len = Integer.parseInt(txt);
        else if ((txt = getDefaultTypeLen("VARCHAR")) != null)
          len = Integer.parseInt(txt);
        else if ((txt = getDefaultTypeLen("VARCHAR2")) != null)
          len = Integer.parseInt(txt);
      }
    }
    catch (NumberFormatException e)
    {
      m_amessages.printError("ERROR: number format error. " + txt);
    }

    return len;
  }

  public static String getDir()
  {
    return m_dir;
  }

  public String getDriver()
  {
    return driver;
  }

  public String getEncoding()
  {
    return m_encoding;
  }

  public String getEndpoint()
  {
    if (m_endpoint != null && !m_endpoint.equals(""))
    {
      m_endpointHost = m_endpoint;
      
      if (m_endpoint.startsWith("http://"))
      {
        m_endpointHost = m_endpointHost.substring("http://".length());
      }
      else
      {
        m_endpoint = "http://" + m_endpoint;
      }

      // Everything from the first '/' after the scheme is path, not host.
      if (m_endpointHost.indexOf("/") > -1)
      {
        m_endpointHost = m_endpointHost.substring(0, m_endpointHost.indexOf("/"));
      }

      // The port is whatever follows the first colon in the host part. With no colon,
      // m_endpointPort keeps its earlier value.
      if (m_endpointHost.indexOf(":") > -1)
      {
        m_endpointPort =  m_endpointHost.substring(m_endpointHost.indexOf(":") + 1);
        m_endpointHost =  m_endpointHost.substring(0, m_endpointHost.indexOf(":"));
      }
    }

    return m_endpoint;
  }

  public String getEndpointHost()
  {
    // Recomputes host and port from the current endpoint. A null or empty endpoint leaves both as
    // they were, null by default.
    getEndpoint();
    return m_endpointHost;
  }

  public String getEndpointPort()
  {
    getEndpoint();
    return m_endpointPort;
  }

  public String getErrFname()
  {
    return errfname;
  }

  public String getFilterModes()
  {
    return m_filtermodes;
  }

  public String getFilterTypes()
  {
    return m_filtertypes;
  }

  public int getGenConn()
  {
    return m_genConn;
  }

  public String getGenPattern()
  {
    return m_genPattern;
  }

  public boolean getGenerateBean()
  {
    return m_generateBean;
  }

  public int getGenerateSubclass()
  {
    return m_generateSubclass;
  }

  public String getHttpProxy()
  {
    return m_httpproxy;
  }

  public String getHttpProxyHost()
  {
    String host = null;
   
    if (m_httpproxy != null)
    {
      // Splits on the last colon, so "proxy1:80" gives host "proxy1" and port "80". With no colon,
      // both host and port are null.
      int proxyIdx = m_httpproxy.lastIndexOf(":"); 
         
      if (proxyIdx > -1 )
      {
        host = m_httpproxy.substring(0, proxyIdx);
      }
    }
    
    return host;
  }

  public String getHttpProxyPort()
  {
    String port = null;

    if (m_httpproxy != null)
    {
      int proxyIdx = m_httpproxy.lastIndexOf(":");
        
      if (proxyIdx > -1 )
      {
        port = m_httpproxy.substring(proxyIdx+1);
      }
    }
    
    return port;
  }

  public String getInputfile()
  {
    return m_inputfile;
  }

  public String[] getJ2JClasses()
  {
    // The Java-to-Java class list is run through the name pattern as Java-only input, then split
    // into its top-level terms.
    return m_j2j == null ? null
      : separateTerms(genPattern(m_j2j, false, true));
  }
  
  public boolean getJ2JTransitive()
  {
    return m_j2jTransitive;
  }
  
  public String getJavaAccess()
  {
    return m_access;
  }

  public String getJavaClasses()
  {
     return m_javaClasses;
  }

  public String getJavaUserAccess()
  {
    // The base-protected setting is told apart from plain protected only by its extra space. It
    // makes the user-facing class public while its base keeps protected members.
    if (m_access.equals(JAVA_ACCESS_BASE_PROTECTED))
    {
      return JAVA_ACCESS_PUBLIC;
    }
    else
    {
      return m_access;
    }
  }

  public String getJndiPrefix()
  {
    return m_jndiPrefix;
  }
  
  public boolean getLoadFiles()
  {
    return m_loadFiles;
  }

  public int getMapping()
  {
    return m_mapping;
  }

  public int getMappingUserTypes()
  {
    // Yields either 0 or 16, never any other value.
    return m_mapping & 0x10;
  }

  public int getMethods()
  {
    return m_methods;
  }

  public boolean getOmitSchemaNames()
  {
    return omitSchemaNames;
  }

  public int getOutArgs()
  {
    return m_outArgs;
  }

  public String getPackage()
  {
    return pakkage;
  }

  public String getPassword()
  {
    return password;
  }

  public String getPlsqlDropperFile()
  {
    return getPlsqlPath(m_plsqlDropperFile, DEFAULT_PLSQL_DROPPER);
  }

  public String getPlsqlGrantFile()
  {
    return getPlsqlPath(m_plsqlGrantFile, DEFAULT_PLSQL_GRANT);
  }

  public boolean getPlsqlLoad()
  {
    return m_plsqlLoad;
  }

  public boolean getPlsqlLoadDropFirst()
  {
    return m_plsqlLoadDropFirst;
  }

  private String getPlsqlPath(String path, String defaultPath)
  {
    // Each PL/SQL output file has its own default name, used when none was given.
    if (path == null)
      path = defaultPath;

    // Paths that start with a separator, '/' or '\\', or that contain any colon (such as a drive
    // letter), are taken as absolute. For example, with SQL directory "out", "plsql_grant.sql"
    // becomes "out" + File.separator + "plsql_grant.sql".
    if (getSqlDir() == null ||
        path.startsWith(File.separator) || 
        path.startsWith("/")   || 
        path.startsWith("\\")  || 
        path.indexOf(":") > -1 )
      return path;
    else
      return  getSqlDir() + File.separator + path;
  }

  public String getPlsqlRevokeFile()
  {
    return getPlsqlPath(m_plsqlRevokeFile, DEFAULT_PLSQL_REVOKE);
  }

  public String getPlsqlView()
  {
    return m_plsqlView;
  }

  public int getPlsqlViewPrefetch()
  {
    return m_plsqlViewPrefetch;
  }

  public String getPlsqlWrapperFile()
  {
    return getPlsqlPath(m_plsqlWrapperFile, DEFAULT_PLSQL_WRAPPER);
  }

  public String getPlsqlWrapperPackage()
  {
    // Without a configured package, the fixed default name JPUB_PLSQL_WRAPPER is used.
    return m_plsqlWrapperPackage == null ? DEFAULT_PLSQL_WRAPPER_PACKAGE : m_plsqlWrapperPackage;
  }

  public String getPlsqlWrapperPackage(String name)
  {
    return m_plsqlWrapperPackage == null ? name : m_plsqlWrapperPackage;
  }

  public String getPlsqlWrapperProcedure(String name)
  {
    // A name that already contains a dot is left alone; otherwise it is placed in the wrapper
    // package, for example "p" becomes "JPUB_PLSQL_WRAPPER.p" when no package is set.
    return name.indexOf(".") > -1 ? name : getPlsqlWrapperPackage() + "." + name;
  }

  public String getProxyClasses()
  {
    return m_proxyClasses;
  }

  public String getProxyClassesAtServer()
  {
     return m_proxyClassesAtServer;
  }

  public String getProxyLoadLog()
  {
    return getPlsqlPath(m_proxyLoadLog,  DEFAULT_PLSQL_LOAD_LOG);
  }

  public String getProxyOptions()
  {
    return m_proxyOptions;
  }

  public String getProxyWsdl()
  {
    return m_proxyWsdl;
  }

  public int getQueryTimeout()
  {
    return m_queryTimeout;
  }

  public int getSchemaNames()
  {
    return m_schemaNames;
  }

  public boolean getSerializable()
  {
    return m_serializable;
  }

  public String getSql()
  {
    // Computed once: the name pattern is applied with SQL type names present, then typeifyTypes
    // runs with kind "SQL". Later changes to the pattern do not affect the cached value.
    if (m_sql == null)
    {
      m_sql = genPattern(m_sqlString, true, false);
      m_sql = typeifyTypes(m_sql, "SQL");
    }
    return m_sql;
  }

  public ArrayList getSqlDeclSchema()
  {
    return m_sqlDeclSchema;
  }

  public static String getSqlDir()
  {
    if (m_sqlDir == null)
      return m_dir;
    else
      return m_sqlDir;
  }

  public String getSqlStatements()
  {
    if (m_sqlStatements == null)
    {
      // Set to "" first, so the cache is filled even when there are no statements to format.
      m_sqlStatements = "";
      if (m_sqlStatementStrings != null)
      {
        String sqlStatementsType = null;
        if (m_sqlStatementsType != null)
          sqlStatementsType = genPattern(m_sqlStatementsType, false, false);
        else
          sqlStatementsType = genPattern(m_sqlStatementsTypeDefault, false, false);
    
        // The statement type name gets the pattern as well, and the configured name takes
        // precedence over the SQLStatements default. Each statement is then appended after a
        // single space.
        m_sqlStatements = typeifyTypes(sqlStatementsType, "SQLSTATEMENTS_TYPE");
        for (int i=0; i < m_sqlStatementStrings.size(); i++)
        {
          m_sqlStatements = m_sqlStatements + " " + typeifySqlStatement((String)m_sqlStatementStrings.elementAt(i));
        }
      }
    }
    return m_sqlStatements;
  }

  public int getStmtCacheSize()
  {
    return m_stmtCacheSize;
  }

  public String getSysPassword()
  {
    return syspassword;
  }

  public String getSysUser()
  {
    return sysuser;
  }

  public boolean getToString()
  {
    return m_toString;
  }

  public boolean getTransitive()
  {
    return m_transitive;
  }

  public Hashtable getTypeMap(SqlReflector reflector)
  {
    if (m_parsedTypeMap == null)
    {
      // concatenate defaulttypemap and m_typemap
      String typeMap = m_defaulttypemap;
      // A comma is inserted only when both parts are non-empty, so an empty default map does not
      // produce an empty first entry.
      if (!typeMap.equals("") && ! m_typemap.equals(""))
      {
        // add comma 
        typeMap += ",";
      }
      // User entries come after the defaults, so in the parsed table a user entry with the same
      // SQL key replaces the default one.
      typeMap += m_typemap;        
      // Parsed once. Later calls return the same table and ignore the reflector they are passed.
      m_parsedTypeMap = parseMap(typeMap, reflector);
    }
    return m_parsedTypeMap;
  }

  public String getTypeMapLog()
  {
    return m_typemaplog;
  }

  public int getTypeMapMode()
  {
    return m_typemapMode;
  }

  public String getTypes()
  {
    if (m_types == null)
    {
      // Built on the first call from the raw type list, with kind "TYPE".
      m_types = typeifyTypes(m_typesString, "TYPE");
    }
    return m_types;
  }

  public String getUrl()
  {
    return url;
  }

  public String getUser()
  {
    return user;
  }

  public String getUserOnly()
  {
    String userOnly = user;
    // Drops the password part, so "u/p" gives "u"; a value without '/' is returned whole.
    if (user != null && user.indexOf("/") > -1)
    {
      userOnly = user.substring(0, user.indexOf("/"));
    }
    return userOnly;
  }

  public String getViewCacheDir()
  {
    String viewCacheDir =  m_viewCacheDir;

    /* if view cache dir not specified, use ouput directory */
    if (viewCacheDir == null)
      viewCacheDir =  m_dir;

    /* if output directory not specified, use . (current) */
    if (viewCacheDir == null)
      viewCacheDir =  ".";

    return viewCacheDir;
  }

  public long getViewCacheExpire()
  {
    return m_viewCacheExpire;
  }

  public ArrayList getViewCacheParameters()
  {
    return m_viewCacheParameters;
  }

  public String getWsdl()
  {
    return m_wsdl;
  }

  public abstract String[]  printHeading(String[] args) throws JPubException;

  public abstract void      processOptions(String[] args) throws JPubException;

  public abstract void      processStyle(Map style) throws JPubException;
  
  protected void processUser(String id_pass, boolean isSys) throws JPubException
  {
    // Reads forms such as "u", "u/p" and "u/p@db", where isSys chooses between the sys fields and
    // the regular ones.
    int idx = id_pass.indexOf("/");
    int dbidx = id_pass.indexOf("@");
    
    // With no '/', the whole text is the user name and the password comes from Util.getPassword.
    if (idx < 0)
    {
      if (isSys)
      {
        sysuser = id_pass;
        syspassword = Util.getPassword(sysuser);
      }
      else
      {
        user = id_pass;
        password = Util.getPassword(user);
      }
    }
    else
    {
      if (isSys)
      {
        sysuser = id_pass.substring(0, idx);
      }
      else
      {
        user = id_pass.substring(0, idx);
      }

      // A trailing '/' with nothing after it ("u/") sets only the user name and leaves the
      // password as it was.
      if (idx + 1 < id_pass.length())
      {
        // Without '@', everything after '/' is the password.
        if (dbidx < 0)
        {
          if (isSys)
          {  
            syspassword = id_pass.substring(idx + 1);
          }
          else
          {
            password = id_pass.substring(idx + 1);
          }
        }
        else
        {
          if (isSys)
          {
            syspassword = id_pass.substring(idx + 1, dbidx);
          } 
          else
          {
            password = id_pass.substring(idx + 1, dbidx);
          }

          // A trailing '@' ("u/p@") sets the password and leaves the database unchanged.
          if (dbidx + 1 < id_pass.length())
          {
            if (isSys)
            {  
              sysdatabase = id_pass.substring(dbidx + 1);
            }
            else
            {
              database = id_pass.substring(dbidx + 1);
            }
          }
        }
      }
    }
  }

  public boolean  reportProgress()
  {
    return m_reportProgress;
  }

  public boolean resetStmtCache()
  {
    return m_stmtCacheSize > -1;
  }

  public boolean returnBeans()
  {
    return m_returnCursor.equalsIgnoreCase("both") || m_returnCursor.equalsIgnoreCase("beans");
  }

  public boolean returnResultSet()
  {
    return m_returnCursor.equalsIgnoreCase("both") || m_returnCursor.equalsIgnoreCase("resultset");
  }

  protected static String[] separateTerms(String text)
  {
    // Splits on commas at parenthesis depth zero, so "A:B(x,y),C" gives "A:B(x,y)" and "C". Empty
    // text gives an empty array, and a trailing comma adds no empty last term.
    Vector terms = new Vector();
    int countParen = 0;
    int prev_i = 0;

    for (int i=0; i<text.length(); i++)
    {
      if (text.charAt(i) == '(') countParen++;
      if (text.charAt(i) == ')') countParen--;

      if (countParen==0 && text.charAt(i) == ',')
      {
        terms.addElement(text.substring(prev_i, i));
        prev_i = i + 1;
      }
      else if (i==text.length()-1)
      {
        // The last term is added when the final character is reached without being a top-level
        // comma.
        terms.addElement(text.substring(prev_i));
      }
    }

    if (terms != null)
    {
      String[] r = new String[terms.size()];
      for (int i=0; i< terms.size(); i++)
        r[i] = (String)terms.elementAt(i);
      return r;
    }
    else
    {
      return new String[0];
    }
  }

  public void setDefaultTypeLen(String mappings)
  {
    // Entries are name:length pairs separated by commas and split at their first colon. An entry
    // with no colon is skipped, and the length is stored as text without checking it.
    StringTokenizer stn = new StringTokenizer(mappings, ",");
    int idx = -1;

    /* parsing out input.  Splitting string up by ',' and then by ':'.  If
       the mapping was proper, put it in defaultTypeLen.  If string has no ':'
       then we ignore */
    while (stn.hasMoreTokens())
    {
      String mapping = stn.nextToken();

      if ((idx = mapping.indexOf(":")) > -1)
      {
        // Stored under the name as written and under its upper-case form. For example,
        // "varchar2:2000" sets both varchar2 and VARCHAR2 to "2000", and getDefaultTypeLen(String)
        // finds the upper-case key.
        m_defaultTypeLen.put(mapping.substring(0,idx), mapping.substring(idx+1));
        m_defaultTypeLen.put(mapping.substring(0,idx).toUpperCase(), mapping.substring(idx+1));
      }
    }
  }

  public static void setDir(String dir)
  {
    m_dir = dir;
  }

  protected boolean setJ2JTransitive(String transString)
  {
    // Only the exact lower-case words true and false are accepted. Anything else returns false and
    // leaves the setting unchanged, so the caller can report the value; setTransitive follows the
    // same rule.
    if (transString.equals("true"))
    {
      m_j2jTransitive = true;
    }
    else if (transString.equals("false"))
    {
      m_j2jTransitive = false;
    }
    else
    {
      return false;
    }
    return true;
  }
  
  public void  setPackage(String pkg)
  {
    pakkage = pkg;
  }

  public void  setPlsqlView(String view)
  {
    m_plsqlView = view;
  }

  public void  setPlsqlWrapperPackage(String wp)
  {
    m_plsqlWrapperPackage = wp;
  }

  public void setProxyWsdl(String wsdl)
  {
    m_proxyWsdl = wsdl;
  }

  protected boolean setTransitive(String transString)
  {
    if (transString.equals("true"))
    {
      m_transitive = true;
    }
    else if (transString.equals("false"))
    {
      m_transitive = false;
    }
    else
    {
      return false;
    }
    return true;
  }

  public void setViewCacheInFile(boolean on)
  {
    m_isViewCacheInFile = on;
  }

  public void setViewCacheInMemory(boolean on)
  {
    m_isViewCacheInMemory = on;
  }

  public void setWsdl(String wsdl)
  {
    m_wsdl = wsdl;
  }

  public Vector sqljArgs()
  {
    return m_sqljArgs;
  }

  public boolean sqljCodegen()
  {
    // SQLJ generation is the complement of jdbcCodegen, so the default codegen "sqlj" gives true
    // here.
    return !jdbcCodegen();
  }

  protected String typeifySqlStatement(String sqlStatement)
  {
    return "";
  }

  protected String typeifyTypes(String s, String kind)
  {
    return "";
  }

  public boolean unwrapArray()
  {
    return m_unwrapArray;
  }

  /**
   * Parses the JDBC compliant type map stored in the string, returning a
   * Hashtable whose keys are the SQL names and the values are the SqlType
   * objects registered with the reflector. Input string should be of the form
   * <code>SQLNAME1:JAVANAME1,SQLNAME2:JAVANAME2. ..</code>.
   * @param s the map string to parse
   */
  private Hashtable parseMap(String s, SqlReflector reflector)
  {
    Hashtable h = new Hashtable();
    // Entries are split on every comma, so an entry cannot itself contain a comma. With no ':' in
    // an entry, pos is -1 and the whole entry is the Java name, whose SQL name then comes from the
    // class.
    StringTokenizer st = new StringTokenizer(s, ",");

    while (st.hasMoreElements())
    {
      String token = st.nextToken();
      int pos = token.indexOf(":");
      String javaName = token.substring(pos + 1).trim();
      String sql = null;
      String schema = null;
      String name = null;
      // Remains at this value unless the loaded class declares _SQL_TYPECODE; entries with
      // conversions never load a class.
      int typecode = -72057;
      String intoConv = null;
      String outofConv = null;
      String convTarget = null;
      boolean hasError = false;

      /*
         check for the java:target:intoConv:outofConv format
         */
      int p2 = javaName.indexOf(":");
      // A second colon marks the java:target:intoConv:outofConv form. In BOOLEAN_JL_BOOLEAN this
      // gives target INTEGER, into SYS.SQLJUTL.INT2BOOL and out-of SYS.SQLJUTL.BOOL2INT.
      if (p2 >= 0)
      {
         String conv = javaName.substring(p2+1);

         String origJava = javaName;
         javaName= javaName.substring(0, p2);
         p2 = conv.indexOf(":");
         // The target and the into part must both be non-empty (p2 > 0, p3 > 0). Otherwise
         // convTarget stays null and the entry is reported and skipped.
         if (p2 > 0)
         {
            String conv3 = conv.substring(p2+1);

            int p3 = conv3.indexOf(":");
            if (p3 > 0)
            {
              convTarget = conv.substring(0, p2);
              intoConv = conv3.substring(0, p3);
              outofConv = conv3.substring(p3+1);
            }
         }
         if (convTarget == null)
         {
            m_amessages.printError(JPubMessages.invalidTypeMapEntry(token.substring(0, pos), origJava));
            hasError = true;
         }
      }
      else if (javaName.indexOf("[") == -1)
      {
        /* not an array */
        try
        {
          // Only names without '[' get here, so array names are never loaded as classes.
          Class c = null;
          try
          {
            c = Class.forName(javaName);
          }
          catch (ClassNotFoundException cnf)
          {
            // An unqualified name that does not load is retried inside getPackage(). A qualified
            // name rethrows and goes to the outer catch blocks.
            if (javaName.indexOf(".") != -1)
              throw cnf;

            c = Class.forName(getPackage() + "." + javaName);
          }
          catch (NoClassDefFoundError cnf)
          {
            if (javaName.indexOf(".") != -1)
              throw cnf;

            c = Class.forName(getPackage() + "." + javaName);
          }

          try
          {
            Field f = null;
            try
            {
              // The SQL name is read from the public static field _SQL_NAME, or failing that from
              // _SQL_TYPENAME. A class with neither is an error for this entry.
              f = c.getField("_SQL_NAME");
            }
            catch (NoSuchFieldException nsf)
            {
              try
              {
                f = c.getField("_SQL_TYPENAME");
              }
              catch (Exception e)
              {
                throw nsf;
              }
            }
            sql = (String) f.get(null);

            // A name such as "SCOTT.EMP" is split at its first dot into schema and type name;
            // without a dot, the schema stays null.
            int pos2 = sql.indexOf(".");
            if (pos2 < 0)
            {
              name = sql;
            }
            else
            {
              schema = sql.substring(0, pos2);
              name = sql.substring(pos2 + 1);
            }
          }
          catch (Throwable t)
          {
            m_amessages.printError("ERROR: Unable to determine _SQL_NAME " +
              "property of Java class " + javaName +
              " used in SQL-Java type mapping. Received the exception: " + t);
            hasError = true;
          }

          try
          {
            Field f = c.getField("_SQL_TYPECODE");
            typecode = ((Integer) f.get(null)).intValue();
          }
          catch (Throwable t1)
          {
            // _SQL_TYPECODE is optional
          }
        }
        catch (ClassNotFoundException e)
        {
          // A class that does not load is not an error. The entry still registers if it names its
          // own SQL type, and XMLType maps to SYS.XMLTYPE even with no SQL name.
          hasError = false;

          // XMLType is mapped to SYS.XMLTYPE directly
          if ("oracle.xdb.XMLType".equals(javaName))
          {
            sql = "SYS.XMLTYPE";
          }
          else if (!Util.isPrimitive(javaName))
          {
            m_amessages.printError(
              "WARNING: could not load Java class " + javaName +
              " used in SQL-Java type mapping " + token + ".");
          }
        }
        catch (NoClassDefFoundError e)
        {
          hasError = false;

          // XMLType is mapped to SYS.XMLTYPE directly
          if ("oracle.xdb.XMLType".equals(javaName))
          {
            sql = "SYS.XMLTYPE";
          }
          else
          {
            if (!Util.isPrimitive(javaName))
            {
              m_amessages.printError(
                "WARNING: could not load Java class " + javaName +
                " used in SQL-Java type mapping " + token + ".");
            }
          }
        }
      }

      /*
        The SQL name given in the entry takes precedence.
      */
      if (pos > -1)
      {
        // An explicit SQL name replaces the one read from the class. For example, "hr.emp:Emp"
        // registers under key "HR.EMP" with schema "hr" and name "emp" passed as written.
        sql = token.substring(0, pos);

        int pos2 = sql.indexOf(".");
        // After an error, the raw SQL text is kept, but the check below still skips registration.
        if (!hasError)
        {
          if (pos2 < 0)
          {
            name = sql;
            sql = normalizeSql(name);
          }
          else
          {
            schema = sql.substring(0, pos2).trim();
            name = sql.substring(pos2 + 1).trim();
            sql = normalizeSql(schema) + "." + normalizeSql(name);
          }
        }
      }

      // Registers the type with the reflector and keys it by the normalized SQL name. An entry
      // with neither an SQL part nor a readable class name has a null sql and is dropped.
      if (!hasError && sql != null)
      {
        SqlType sty = reflector.addPredefType(schema, name, typecode, javaName,
                                       intoConv, outofConv,  convTarget);
        h.put(sql, sty);
      }
    }
    return h;
  }

  public boolean plsqlGrantSpecified()
  {
    return m_plsqlGrantSpecified;
  }

  public boolean pre102Compatible()
  {
    // Reads the value as originally given, so a value that getCompatibility later downgraded to
    // CustomDatum still counts here under its first name.
    return m_originalCompatibility.equalsIgnoreCase("8i") ||
           m_originalCompatibility.equalsIgnoreCase("both8i") ||
           m_originalCompatibility.equalsIgnoreCase("9i") ||
           m_originalCompatibility.equalsIgnoreCase("CustomDatum") ||
           m_originalCompatibility.equalsIgnoreCase("10.1");
  }

  public boolean  useParamClass()
  {
    // True when bit 0x80 of m_methods is clear, and always the opposite of useParamInterface.
    return (m_methods & 0x80) == 0;
  }

  public boolean  useParamInterface()
  {
    return (m_methods & 0x80) > 0;
  }

  public String printTypeWithLength(String type)
  {
    return printTypeWithLength(type, 0, 0, 0);
  }

   /**
   * Format sqltype, length, precision, and scale, to be written out
   * for a type declaration out to a .sqlj or .java file.
   *
   * @param length     length
   * @param precision  precision
   * @param scale      scale
   */

  public String printTypeWithLength(String type, int length, int precision, int scale)
  {
    // Returns a placeholder text instead of failing on a null type.
    if (type == null) return "<unsupported type>";

    /* translate NCHAR/NVARCHAR2/NCLOB to CHAR/VARCHAR2/CLOB if version < 9i */
    if (!Konnection.geqOracle9())
    {
      // When Konnection.geqOracle9() is false, national types are renamed first, so the halving
      // branch below is never taken for them.
      if (type.equalsIgnoreCase("NCHAR")) type = "CHAR";
      if (type.equalsIgnoreCase("NVARCHAR2")) type = "VARCHAR2";
      if (type.equalsIgnoreCase("NCLOB")) type = "CLOB";
    }

    if (length != 0)
    {
      // NUMBER with precision 10 and scale 2 gives "NUMBER(10, 2)", and precision 5 with scale 0
      // gives "NUMBER(5)". With precision 0, control falls through to the default-length lookup,
      // which normally gives plain "NUMBER".
      if (type.equals("NUMBER"))
      {
        if (precision != 0 && scale != 0)
          return type + "("  + precision + ", " + scale + ")";
        else if (precision != 0)
          return type + "(" + precision + ")";
      }
      else if (type.equals("FLOAT"))
      {
        if (precision != 0)
          return type + "(" + precision + ")";
      }
      else if (Konnection.geqOracle9() && (type.equals("NCHAR") || type.equals("NVARCHAR2")))
      {
        /* national character types: length is halved */
        return type + "("  + (length/2) + ")";
      }
      else
      {
        // Any other type with a known length prints it directly, for example "VARCHAR2(50)";
        // NVARCHAR2 with length 200 prints as "NVARCHAR2(100)" above.
        return type + "(" + length + ")";
      }
    }

    // A length of 0 uses the default table: "VARCHAR2" gives "VARCHAR2(4000)", while a type with
    // no entry, such as CLOB, prints bare.
    if (getDefaultTypeLen(type) == null)
      return  type;
    else
      return  type + "(" + getDefaultTypeLen(type) + ")";
  }


  public abstract boolean   isFatal();

  public abstract boolean   isIntypeFatal();

  public boolean isDefaultArgsHolder()
  {
    return m_defaultArgs == DEFAULT_ARGS_HOLDER;
  }

  public boolean isDefaultArgsMultiple()
  {
    return m_defaultArgs == DEFAULT_ARGS_MULTIPLE;
  }

  public boolean isCustomDatumCompatible()
  {
    // Runs the compatibility check first, so a value downgraded to CustomDatum is what gets
    // tested.
    getCompatibility();

    return "CustomDatum".equals(m_compatibility) || "both8i".equals(m_compatibility);
  }

  public boolean isConnScopeClass()
  {
    // A stateful scope counts as class scope as well.
    return isConnScopeStateful() || m_connScope.equalsIgnoreCase("class") || 
      m_connScope.equalsIgnoreCase("perclass");
  }

  public boolean isConnScopeMethod()
  {
    return m_connScope.equalsIgnoreCase("method") || m_connScope.equalsIgnoreCase("permethod");
  }

  public boolean isConnScopeStateful()
  {
    return m_connScope.equalsIgnoreCase("stateful");
  }

  public boolean isDefaultArgsNull()
  {
    return m_defaultArgs == DEFAULT_ARGS_NULL;
  }

  public boolean isDefaultArgsSingle()
  {
    return m_defaultArgs == DEFAULT_ARGS_SINGLE;
  }

  public boolean isJdbcUsertypes()
  {
    return getMappingUserTypes() == 16;
  }

  public boolean isOutArgsArray()
  {
    return m_outArgs == OUT_ARGS_ARRAY;
  }

  public boolean isOutArgsHolder()
  {
    return m_outArgs == OUT_ARGS_HOLDER;
  }

  public boolean isOutArgsReturn()
  {
    return m_outArgs == OUT_ARGS_RETURN;
  }

  public boolean isPlsqlOnly()
  {
    return m_plsqlOnly;
  }

  public boolean is8iCompatible()
  {
    return m_originalCompatibility.equalsIgnoreCase("8i") ||
           m_originalCompatibility.equalsIgnoreCase("both8i");
  }

  public boolean is9iCompatible()
  {
    return m_originalCompatibility.equalsIgnoreCase("9i");
  }

  /* true if the options that affect type mapping agree with the given options */
  private boolean isCompatible(Options options)
  {
    boolean comp = true;
    if (user != null && !user.equalsIgnoreCase(options.user) ||
        !m_typemap.equalsIgnoreCase(options.m_typemap) ||
        !m_defaulttypemap.equalsIgnoreCase(options.m_defaulttypemap) ||
        m_genPattern != null && !m_genPattern.equals(options.m_genPattern) ||
        m_genPattern == null && m_genPattern != options.m_genPattern ||
        m_mapping != options.m_mapping ||
        m_transitive != options.m_transitive ||
        m_arrayPlsqlIndexTable != options.m_arrayPlsqlIndexTable)
    {
      comp = false;
    }
    return comp;
  }

  public boolean isSqljCompatible()
  {
    return m_originalCompatibility.equalsIgnoreCase("sqlj");
  }

  public boolean isViewCacheCommand(int command)
  {
    return m_viewCacheCommand == command;
  }

  public boolean isViewCacheInFile()
  {
    return m_isViewCacheInFile;
  }

  public boolean isViewCacheInMemory()
  {
    return m_isViewCacheInMemory;
  }

  public boolean jdbcCodegen()
  {
    // 8i and 9i compatibility rule out JDBC generation whatever m_codegen says.
    return ! is8iCompatible() && ! is9iCompatible() && "jdbc".equalsIgnoreCase(m_codegen);
  }

  public int lenPlsqlIndexTable()
  {
    return m_lenPlsqlIndexTable;
  }

  public boolean noCompile()
  {
    return (m_compile & COMPILE_FALSE) > 0;
  }

  public boolean noMain()
  {
    return m_noMain;
  }

  public boolean noTranslate()
  {
    return (m_compile & NOTRANSLATE) > 0;
  }

  private static String normalizeSql(String s)
  {
    // A name inside double quotes keeps its case without the quotes, for example "\"Emp\"" gives
    // Emp; any other name is trimmed and upper-cased, so " emp " gives EMP.
    s = s.trim();
    if (s.startsWith("\"") && s.endsWith("\""))
      return s.substring(1,s.length()-1);
    else
      return s.toUpperCase();
  }

  public boolean overwritedbtypes()
  {
    return m_overwritedbtypes;
  }

} /* end class Options */
