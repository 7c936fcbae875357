/*
 * Plain cloneable record of an alias, a name and a direction flag.
 */
package com.lanvebex.vpm.idl_interfaces;

public class WhereUsedInfo
    implements Cloneable
{

    public WhereUsedInfo()
    {
    }

    public WhereUsedInfo(String Alias, String Name, boolean UpDirection)
    {
        this.Alias = Alias;
        this.Name = Name;
        this.UpDirection = UpDirection;
    }

    public Object clone()
    {
        try
        {
            // The boolean is copied by super.clone, and each non-null String is replaced by a new
            // String with the same content.
            WhereUsedInfo solver = (WhereUsedInfo)super.clone();
            if(Alias != null)
                solver.Alias = new String(Alias);
            if(Name != null)
                solver.Name = new String(Name);
            return solver;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    public String Alias;
    public String Name;
    public boolean UpDirection;
}
