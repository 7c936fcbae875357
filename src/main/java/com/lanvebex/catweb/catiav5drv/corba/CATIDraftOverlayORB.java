/*
 * Remote interface adding NlsString overlays and returning a CGM stream plus an int through an
 * IntHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIDraftOverlayORB
   extends
   com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB
{
   int addOverlays(com.lanvebex.catweb.base.util.NlsString[] arg1);

   com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL getCGMStream(org.omg.CORBA.IntHolder arg1);

   Object _deref();

} // CATIDraftOverlayORB
