/*
 * Keeps predefined types in a table keyed schema.name, or by the bare name when schema is null;
 * adding the same key again replaces the earlier type.
 */
package oracle.jpub.sqlrefl;

import java.util.Hashtable;

/**
 * Registry of the SQL types known to the generator, by qualified name.
 */
public class SqlReflector
{
  protected Hashtable m_predefTypes = new Hashtable();

  public SqlType addPredefType(String schema, String name, int typecode, String javaName,
                               String intoConv, String outofConv, String convTarget)
  {
    // The conversion arguments are reordered here into SqlType's order, target first.
    SqlType type = new SqlType(schema, name, typecode, javaName, convTarget, intoConv, outofConv);
    m_predefTypes.put((schema == null ? "" : schema + ".") + name, type);
    return type;
  }
}
