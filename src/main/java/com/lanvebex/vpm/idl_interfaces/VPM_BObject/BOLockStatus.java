/*
 * Holds four strings describing a lock (status, substatus, owner and owner reference) in public
 * fields that callers set directly or through the four-argument constructor. clone gives an
 * independent copy, and equals compares all four fields.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

public final class BOLockStatus implements Cloneable
{
  public BOLockStatus ()
  {
  }

  /**
   * Stores the arguments as given, and any of them may be null.
   */
  public BOLockStatus (
      String _status,
      String _substatus,
      String _owner,
      String _ownerRef)
  {
    status = _status;
    substatus = _substatus;
    owner = _owner;
    ownerRef = _ownerRef;
  }

  public Object clone ()
  {
    try
    {
      // super.clone copies every field reference, and the lines below replace each non-null string
      // with a fresh String of equal content, while null fields stay null.
      BOLockStatus that = (BOLockStatus) super.clone ();
      if (this.status != null)
        that.status = new String (this.status);
      if (this.substatus != null)
        that.substatus = new String (this.substatus);
      if (this.owner != null)
        that.owner = new String (this.owner);
      if (this.ownerRef != null)
        that.ownerRef = new String (this.ownerRef);
      return that;
    }
    catch (CloneNotSupportedException e)
    {
      throw new Error (e.getMessage ());
    }
  }

  public boolean equals (Object obj)
  {
    if (obj != null && obj instanceof BOLockStatus)
    {
      BOLockStatus that = (BOLockStatus) obj;
      // Each field check counts two nulls as equal and null against non-null as unequal, so two
      // default-constructed instances compare equal.
      if ((this.status != null && ! this.status.equals (that.status)) || 
          (this.status == null && that.status != null))
        return false;
      if ((this.substatus != null && ! this.substatus.equals (that.substatus)) || 
          (this.substatus == null && that.substatus != null))
        return false;
      if ((this.owner != null && ! this.owner.equals (that.owner)) || 
          (this.owner == null && that.owner != null))
        return false;
      if ((this.ownerRef != null && ! this.ownerRef.equals (that.ownerRef)) || 
          (this.ownerRef == null && that.ownerRef != null))
        return false;
      return true;
    }
    else
      return false;
  }

  public String status;
  public String substatus;
  public String owner;
  public String ownerRef;
}
