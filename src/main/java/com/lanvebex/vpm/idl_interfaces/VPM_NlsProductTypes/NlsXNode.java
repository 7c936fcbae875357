/*
 * Holds a named group of NlsNode entries in public fields, and clone returns a copy whose Name
 * comes from NlsString's own clone, whose two strings are new objects and whose node array is new.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * Named group of NlsNode entries with a type and an environment string.
 */
public final class NlsXNode implements java.lang.Cloneable
{
    public com.lanvebex.catweb.base.util.NlsString Name;
    public String Type;
    public String Environment;
    public NlsNode[] Nodes;
    public NlsXNode ()
{ }
    public NlsXNode (com.lanvebex.catweb.base.util.NlsString Name, String Type, String Environment, NlsNode[] Nodes)
    {
        this.Name = Name;
        this.Type = Type;
        this.Environment = Environment;
        this.Nodes = Nodes;
    }
    public Object clone(){
    try{
      NlsXNode retval = (NlsXNode)super.clone();
    if (Name != null) retval.Name = (com.lanvebex.catweb.base.util.NlsString)Name.clone();
    if (Type != null)
        retval.Type = new String(Type);
    if (Environment != null)
        retval.Environment = new String(Environment);
    // Cloning the array copies only its slots, so original and copy still share the same NlsNode
    // elements.
    if ( Nodes != null )
        retval.Nodes = Nodes.clone();
      return retval;
    }catch(java.lang.CloneNotSupportedException ex){ throw new java.lang.Error(ex.getMessage());}
    }
}
