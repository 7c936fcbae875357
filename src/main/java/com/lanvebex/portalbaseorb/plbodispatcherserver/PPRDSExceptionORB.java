/*
 * Defines a CORBA user exception whose only data is an ExceptionReasonORB. clone copies the
 * exception, but reason.clone returns the shared enum instance. equals compares reasons by
 * reference, which works because ExceptionReasonORB only hands out shared instances, with null
 * equal only to null.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

public final class PPRDSExceptionORB extends org.omg.CORBA.UserException implements Cloneable
{
  public ExceptionReasonORB reason;
  public PPRDSExceptionORB() {}
  public PPRDSExceptionORB (ExceptionReasonORB _reason)
  {
    reason = _reason;
  }
  public Object clone()
  {
    try
    {
      PPRDSExceptionORB that = (PPRDSExceptionORB)super.clone();
      if (reason != null) {
        // The copy ends up with the same shared reason object, because ExceptionReasonORB.clone
        // goes through from_int.
        that.reason = (ExceptionReasonORB)reason.clone();
      }
      return that;
    }
    catch (java.lang.CloneNotSupportedException ex)
    {
      throw new java.lang.Error(ex.getMessage());
    }
  }
  public boolean equals(Object that)
  {
    if (that == null || !(that instanceof PPRDSExceptionORB))
    {
      return false;
    }
    PPRDSExceptionORB another = (PPRDSExceptionORB)that;
    if ((this.reason != null && 
		!this.reason.equals(another.reason))
	|| (this.reason == null && 
		another.reason != null))
    {
      return false;
    }
    return true;
  }
}
