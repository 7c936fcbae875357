/*
 * Mutable value struct holding an interface's name, id, enclosing definition, version and base
 * interface ids. clone copies each non-null string and the base-id array, and leaves null fields
 * null.
 */
package org.omg.CORBA;

public final class InterfaceDescription implements Cloneable
{
    public String   	name;
    public String   	id;
    public String   	defined_in;
    public String   	version;
    public String   	base_interfaces[];


    public InterfaceDescription() { }
    public InterfaceDescription(
	    String __name,
	    String __id,
	    String __defined_in,
	    String __version,
	    String __base_interfaces[]
	)
    {
	name = __name;
	id = __id;
	defined_in = __defined_in;
	version = __version;
	base_interfaces = __base_interfaces;
    }

  public java.lang.Object clone()
    {
      try
	{
	  InterfaceDescription res = (InterfaceDescription)super.clone();
	  if (name != null) res.name = new String(name);
	  if (id != null) res.id = new String(id);
	  if (defined_in != null) res.defined_in = new String(defined_in);
	  if (version != null) res.version = new String(version);
	  // The array copy is shallow, but its String elements are immutable, so the copy and the
	  // original no longer share a mutable array.
	  if (base_interfaces != null) res.base_interfaces = base_interfaces.clone();
	  return res;
	}
      catch (CloneNotSupportedException e)
	{
	  throw new Error(e.getMessage());
	}
    }

}
