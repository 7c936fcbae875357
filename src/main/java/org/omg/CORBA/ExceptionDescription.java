/*
 * Plain struct holding an exception's name, id, defined_in and version strings plus its typecode,
 * with public fields and a field-by-field copy.
 */
package org.omg.CORBA;

final public class ExceptionDescription implements Cloneable {
  public ExceptionDescription ()
  {
  }
  public ExceptionDescription (
    String _name,
    String _id,
    String _defined_in,
    String _version,
    org.omg.CORBA.TypeCode _type
  )
  {
    name = _name;
    id = _id;
    defined_in = _defined_in;
    version = _version;
    type = _type;
  }
  public String name;
  public String id;
  public String defined_in;
  public String version;
  public org.omg.CORBA.TypeCode type;

  /**
   * Starts from a shallow super.clone, then replaces each non-null string with a new String of
   * equal text. The typecode reference stays shared. Because the class implements Cloneable, the
   * catch branch is not expected to run.
   */
  public java.lang.Object clone() {
    try {
      ExceptionDescription c = 
	      (ExceptionDescription) super.clone();
      if (name != null)
        c.name = new String(name);
      if (id != null)
        c.id = new String(id);
      if (defined_in != null)
        c.defined_in = new String(defined_in);
      if (version != null)
        c.version = new String(version);
      if (type != null)
        c.type = type;
      return c;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }

}
