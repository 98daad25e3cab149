/*
 * Stand-in for the runtime's MutableStruct class, which is not to be had here. Its constructor is
 * the one that Options.getCompatibility looks for, and only keeps its arguments.
 */
package oracle.jpub.runtime;

import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

/**
 * Lacks the runtime class's attribute getters and setters.
 */
public class MutableStruct
{
  protected STRUCT           m_struct;
  protected int[]            m_sqlTypes;
  protected ORADataFactory[] m_factories;

  public MutableStruct(STRUCT struct, int[] sqlTypes, ORADataFactory[] factories)
  {
    m_struct = struct;
    m_sqlTypes = sqlTypes;
    m_factories = factories;
  }
}
