/*
 * Remote interface adding nothing beyond CATBaseUnknownORB except _deref.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATBaseDispatchORB extends
    com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB {

   public Object _deref();

}
