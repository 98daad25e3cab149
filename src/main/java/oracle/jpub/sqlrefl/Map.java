package oracle.jpub.sqlrefl;

import java.util.Hashtable;

/**
 * A style: SQL type names mapped to Java mappings in the type-map form, JAVA or
 * JAVA:TARGET:INTO:OUTOF.
 */
public class Map extends Hashtable
{
}
