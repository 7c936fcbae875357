package com.lanvebex.catweb.base.catlet.model;

/**
 * Remote license manager. It exposes the license list as an attribute-style get/set pair and
 * checks authorization by name.
 */
public interface CATLicenseManagerORB extends org.omg.CORBA.Object
{

// With OrbixWeb, the following method is inherited from
// BaseObject, and has a standard implementation for all
// object references. It can be overridden to
// provide context sensitive derefs if necessary.
public java.lang.Object _deref();

  /**
   * The whole array is transferred on every get and set.
   */
  public LicenseORB[] getLicensingInfo();
  public void setLicensingInfo(LicenseORB[] value);

  public boolean isProductAuthorized(String productName);
}
