/*
 * Remote product type adding nothing but _deref to CATIABaseORB.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIAProductORB extends CATIABaseORB
{
  Object _deref();
}
