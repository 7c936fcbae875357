/*
 * Remote walk over a path element; each step returns the next object through a holder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIAPathElementORB extends CATIABaseORB
{
  int initToLeafObject ();
  int initToRootObject ();
  int getNextFatherObject (CATBaseUnknownORBHolder obj) ;
  int getNextChildObject (CATBaseUnknownORBHolder obj) ;
  Object _deref();
}
