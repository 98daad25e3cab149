/*
 * Holds one SQL type's name, schema, typecode, Java class and optional conversion as passed to the
 * constructor; toString gives the text that the type-map tests compare against.
 */
package oracle.jpub.sqlrefl;

/**
 * A SQL type known to the generator, with the Java class it maps to and, for a converted type,
 * the conversion target and the functions that convert into and out of it.
 */
public class SqlType
{
  protected String m_schema;
  protected String m_name;
  protected int    m_typecode;
  protected String m_javaName;
  protected String m_convTarget;
  protected String m_intoConv;
  protected String m_outofConv;

  public SqlType(String schema, String name, int typecode, String javaName,
                 String convTarget, String intoConv, String outofConv)
  {
    m_schema = schema;
    m_name = name;
    m_typecode = typecode;
    m_javaName = javaName;
    m_convTarget = convTarget;
    m_intoConv = intoConv;
    m_outofConv = outofConv;
  }

  /**
   * In the type-map form, e.g. "HR.EMP:Emp (typecode 2002)" or
   * "BOOLEAN:java.lang.Boolean:INTEGER:INT2BOOL:BOOL2INT (typecode -72057)".
   */
  public String toString()
  {
    // A null schema drops the qualifier and a null m_convTarget drops the whole conversion part;
    // with a target set, null functions print as null.
    return (m_schema == null ? "" : m_schema + ".") + m_name + ":" + m_javaName
           + (m_convTarget == null ? "" : ":" + m_convTarget + ":" + m_intoConv + ":" + m_outofConv)
           + " (typecode " + m_typecode + ")";
  }
}
