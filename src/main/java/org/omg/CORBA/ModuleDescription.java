/*
 * Mutable value struct for a module's name, id, enclosing definition and version. clone copies
 * each non-null string field by field and leaves null fields null.
 */
package org.omg.CORBA;

public final class ModuleDescription implements Cloneable
{
    public String  name;
    public String  id;
    public String  defined_in;
    public String  version;

    public ModuleDescription() { }
    public ModuleDescription(
	    String __name,
	    String __id,
	    String __defined_in,
	    String __version
	)
    {
	name = __name;
	id = __id;
	defined_in = __defined_in;
	version = __version;
    }

  public java.lang.Object clone()
    {
      try
	{
	  ModuleDescription res = (ModuleDescription)super.clone();
	  if (name != null) res.name = new String(name);
	  if (id != null) res.id = new String(id);
	  if (defined_in != null) res.defined_in = new String(defined_in);
	  if (version != null) res.version = new String(version);
	  return res;
	}
      catch (CloneNotSupportedException e)
	{
	  // Cloneable is implemented, so super.clone cannot throw here; the catch only keeps clone
	  // free of a checked exception.
	  throw new Error(e.getMessage());
	}
    }

}
