/*
 * Stand-in for the runtime's STRUCT class, which is not to be had here. It only gives the
 * MutableStruct stand-in's constructor its parameter type.
 */
package oracle.sql;

/**
 * Unlike the runtime class, it implements no java.sql.Struct.
 */
public class STRUCT
{
}
