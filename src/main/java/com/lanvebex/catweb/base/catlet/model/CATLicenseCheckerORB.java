package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.ShortHolder;

/**
 * Remote license check interface. Each call returns a short result and also reports a status
 * through a ShortHolder.
 */
public interface CATLicenseCheckerORB extends org.omg.CORBA.Object
{

// With OrbixWeb, the following method is inherited from
// BaseObject, and has a standard implementation for all
// object references. It can be overridden to
// provide context sensitive derefs if necessary.
public java.lang.Object _deref();

  public short IsProductAuthorized(NlsString product,ShortHolder status);

  /**
   * The license count is passed as an NlsString, not as a number.
   */
  public short RequestProduct(NlsString product,NlsString numberOfLicensing,ShortHolder status);
}
