/*
 * Remote interface with one call that takes two byte arrays and four NlsString values, returns an
 * int, and yields a CATIAProductORB through a holder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATICDMProductORB
   extends
   com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB
{
   int insertFromCDM(byte[] arg1, byte[] arg2, com.lanvebex.catweb.base.util.NlsString arg3, com.lanvebex.catweb.base.util.NlsString arg4, com.lanvebex.catweb.base.util.NlsString arg5, com.lanvebex.catweb.base.util.NlsString arg6, com.lanvebex.catweb.catiav5drv.corba.CATIAProductORBHolder arg7);

   Object _deref();

} // CATICDMProductORB
