/*
 * Wraps a product-structure node together with connector, state and type strings and an integer
 * level, and supports deep copying plus a console dump of the string fields and the level.
 */
package com.lanvebex.enovobjects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public final class CNode implements Cloneable
{
  public       XNode       VPMObject;
  public       String      Connector;
  public       String      State;
  public       String      Type;
  public       int         level;

  public CNode()
  {
    VPMObject = null; Connector = null; State = null; Type = null; level = 0;
  }

  public CNode(XNode ivpmObject, String iconnector, String istate)
  {
    // Type is initialised from istate, the same value given to State, and level starts at 0.
    VPMObject = ivpmObject; Connector = iconnector; State = istate; Type = istate; level = 0;
  }

  public Object clone() 
  {
    try 
    {
      CNode result = (CNode) super.clone();
      // Each non-null reference gets its own copy, so the clone and the original can be changed
      // independently; level is a primitive already copied by super.clone.
      if (VPMObject  != null) { result.VPMObject  = (XNode) VPMObject.clone();   }
      if (Connector  != null) { result.Connector  = new String(Connector);       }
      if (State      != null) { result.State      = new String(State);           }
      if (Type       != null) { result.Type       = new String(Type);            }
      result.level = level;
      return result;
    }
    catch(CloneNotSupportedException ex) 
    {
      throw new Error(ex.getMessage());
    }
  }
  
  /**
   * Prints the fields at the given indent. When iHeader is non-null it also opens a named block,
   * indents the closing lines by three more spaces, and then closes the block at the starting
   * indent kept in sIndent. The wrapped node itself is not printed.
   */
  public void print( String iHeader, String iIndent)
  {
    String indent    = iIndent;

    String sIndent = indent;
    XNode anXNode = VPMObject;

    System.out.println(indent+"CNode {");
    System.out.println(indent+"   State:  ["       +State      +"]");
    System.out.println(indent+"   Connector:  ["   +Connector  +"]");
    System.out.println(indent+"   Type:  ["       +Type       +"]");
    System.out.println(indent+"   level:  ["      +level      +"]");

    if (iHeader != null)
    {
      System.out.println(indent+iHeader+" {");
      indent += "   ";
    }
    
    System.out.println(indent+"}");
    System.out.println(indent+"}");

    if (iHeader != null)
    {
      System.out.println(sIndent+"}");
    }
  }
}
