/*
 * Carries a CORBA user exception whose only payload is a reason string. clone copies the reason,
 * and equals compares reasons, treating two null reasons as equal.
 */
package com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage;

import org.omg.CORBA.UserException;

public final class Reject extends UserException implements Cloneable
{
  // Data Members
  public java.lang.String reason;

  // Constructors
  public Reject ()
  {
    super();
  }

  public Reject (java.lang.String reason)
  {
    super();
    this.reason = reason;
  }

  public java.lang.Object clone ()
  {
    try
    {
      Reject theClone = (Reject)super.clone();
      // The reason is copied into a new String, so the clone does not share the original's
      // instance; a null reason stays null.
      if (reason != null) theClone.reason = new java.lang.String(reason);
      return theClone;
    }
    catch (java.lang.CloneNotSupportedException e)
    {
      throw new java.lang.Error(e.getMessage());
    }
  }

  public boolean equals (java.lang.Object o)
  {
    if ((o == null) || !(o instanceof Reject)) return false;
    final Reject theValue = (Reject)o;
    if ((reason != null && !reason.equals(theValue.reason)) || (reason == null && theValue.reason != null)) return false;
    return true;
  }
}
