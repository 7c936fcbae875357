/*
 * Remote interface returning a byte-array id, float-array bounds and compressed geometry, and
 * mapping pairs of int arrays to CATIAPathElementORB sub-paths.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIAsmVisuORB
   extends
   com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB
{
   byte[] getUuid();

   float[] getBoundingBox();

   float[] getBoundingSphere();

   com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL getCompressedGeometry();

   com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB decodeSubPath(int[] arg1, int[] arg2);

   /**
    * The two holder arguments let the call hand back two IdentListORB values besides its result.
    */
   com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB truncateSubPath(int[] arg1, int[] arg2, com.lanvebex.catweb.base.util.NlsString arg3, com.lanvebex.catweb.catiav5drv.corba.IdentListORBHolder arg4, com.lanvebex.catweb.catiav5drv.corba.IdentListORBHolder arg5);

   Object _deref();

} // CATIAsmVisuORB
