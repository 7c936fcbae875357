/*
 * Carries a CORBA user exception whose payload is an NlsString reason. clone also clones the
 * reason, and equals compares reasons through NlsString.equals, treating two null reasons as
 * equal.
 */
package com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage;

import org.omg.CORBA.UserException;

public final class RejectNls extends UserException implements Cloneable
{
  // Data Members
  public com.lanvebex.catweb.base.util.NlsString reason;

  // Constructors
  public RejectNls ()
  {
    super();
  }

  public RejectNls (com.lanvebex.catweb.base.util.NlsString reason)
  {
    super();
    this.reason = reason;
  }

  public java.lang.Object clone ()
  {
    try
    {
      RejectNls theClone = (RejectNls)super.clone();
      // The clone gets the result of reason.clone() instead of the original's reference; a null
      // reason is left as null.
      if (reason != null) theClone.reason = (com.lanvebex.catweb.base.util.NlsString)reason.clone();
      return theClone;
    }
    catch (java.lang.CloneNotSupportedException e)
    {
      throw new java.lang.Error(e.getMessage());
    }
  }

  public boolean equals (java.lang.Object o)
  {
    if ((o == null) || !(o instanceof RejectNls)) return false;
    final RejectNls theValue = (RejectNls)o;
    if ((reason != null && !reason.equals(theValue.reason)) || (reason == null && theValue.reason != null)) return false;
    return true;
  }
}
