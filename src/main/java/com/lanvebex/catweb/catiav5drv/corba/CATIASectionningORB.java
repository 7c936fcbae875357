/*
 * Remote requests for an HLR view between two points, and for a CGM file of it.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public interface CATIASectionningORB extends CATBaseUnknownORB
{
  PolygonORB getHLRView (PointORB pointFrom, PointORB pointTo);
  NlsString generateCGMFileofHLRView (float[] matrix, int height, int width, boolean WindowFit);
  Object _deref();
}
