/*
 * Collection interface whose item call hands back a CATIAWindowORB through a holder, alongside an
 * int result.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIAWindowsORB
   extends
   com.lanvebex.catweb.catiav5drv.corba.CATIACollectionORB
{
   int item(org.omg.CORBA.Any arg1, com.lanvebex.catweb.catiav5drv.corba.CATIAWindowORBHolder arg2);

   Object _deref();

} // CATIAWindowsORB
