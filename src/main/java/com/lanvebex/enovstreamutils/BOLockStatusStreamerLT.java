/*
 * Encodes one lock status as four strings in a fixed order, status, substatus, owner and ownerRef,
 * and reads them back in that same order into a new BOLockStatus.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
  * BOLockStatus streamer.
  *
  */
public class BOLockStatusStreamerLT implements ENOVIStreamable
{
  private 
  com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus strmBOLockStatus = null;

  /**
   * Constructor is default.
   */
  public BOLockStatusStreamerLT() 
  {
  }

  /**
   * Constructor.
   * @param iBOLockStatus a BOLockStatus object
   */
  public BOLockStatusStreamerLT(BOLockStatus iBOLockStatus) 
  {
     this.strmBOLockStatus = iBOLockStatus;
  }

  /**
   * @param out a CATOutputStream 
   */
  public void writeObject(CATOutputStream out)
  {
     // A null status or a null stream writes nothing.
     if (strmBOLockStatus != null && out != null)
     {
        out.writeString(strmBOLockStatus.status);
        out.writeString(strmBOLockStatus.substatus);
        out.writeString(strmBOLockStatus.owner);
        out.writeString(strmBOLockStatus.ownerRef);
     }
  }

  /**
  *
  * @param in a CATInputStream
  */
  public Object readObject(CATInputStream in)
  {
     // Clearing first makes a null stream return null rather than the status held before.
     strmBOLockStatus = null;
     if (in != null)
     {
        strmBOLockStatus = new BOLockStatus();
        // The reads must match the write order exactly; since all four fields are strings,
        // swapping two reads would give wrong values with no error. Unlike the attribute streamer,
        // these strings are not interned.
        strmBOLockStatus.status      = in.readString();
        strmBOLockStatus.substatus   = in.readString();
        strmBOLockStatus.owner       = in.readString();
        strmBOLockStatus.ownerRef    = in.readString();
     }
     return strmBOLockStatus;
  }
  
  /**
   * @return a String being a type of a streamer
   */
  public String getType()
  {
     return "BOLockStatusStreamerLT";
  }

  public Object getObject() { return strmBOLockStatus; }
}
