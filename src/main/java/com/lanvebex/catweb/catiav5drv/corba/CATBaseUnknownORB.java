/*
 * Base remote interface with QueryInterfaceORB, returning its result through a holder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATBaseUnknownORB extends org.omg.CORBA.Object {

   public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB);

   public Object _deref();

}
