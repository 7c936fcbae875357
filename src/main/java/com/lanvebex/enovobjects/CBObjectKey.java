/*
 * Holds a business-object key together with connector and state strings, and makes deep copies on
 * clone so a copy shares no key or string instance with the original.
 */
package com.lanvebex.enovobjects;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;

public final class CBObjectKey implements Cloneable
{
  public       BObjectKey  VPMObject;
  public       String      Connector;
  public       String      State;

  public CBObjectKey()
  {
    VPMObject     = null;
    Connector     = null;
    State         = null;
  }

  public CBObjectKey(BObjectKey ivpmObject, String iconnector, String istate)
  {
    VPMObject     = ivpmObject;
    Connector     = iconnector;
    State         = istate;
  }

  public Object clone() 
  {
    try 
    {
      // super.clone copies the three references as they are; the steps below give each non-null
      // field its own copy, and null fields stay null in the result.
      CBObjectKey result = (CBObjectKey) super.clone();
      if (VPMObject != null)
      {
        result.VPMObject = (BObjectKey) VPMObject.clone();
      }
      if (Connector != null)
      {
        result.Connector = new String(Connector);
      }
      if (State != null)
      {
        result.State = new String(State);
      }
      return result;
    }
    catch(CloneNotSupportedException ex) 
    {
      // CloneNotSupportedException cannot occur while the class implements Cloneable; it is
      // rethrown as an Error so clone need not declare a checked exception.
      throw new Error(ex.getMessage());
    }
  }
}
