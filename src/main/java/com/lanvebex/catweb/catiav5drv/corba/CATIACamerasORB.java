/*
 * Collection of cameras: item looks up a camera by an index passed as an Any and fills the holder,
 * while remove takes an Any; both return an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;

public interface CATIACamerasORB extends CATIACollectionORB
{

  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  int item (Any iIndex, CATIACameraORBHolder oCamera);
  int remove (Any iFatherElement);

  Object _deref();
}
