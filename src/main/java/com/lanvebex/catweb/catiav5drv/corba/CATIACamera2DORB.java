/*
 * Remote operations for a 2D camera: setViewpoint2D sends a viewpoint, getViewpoint2D returns one
 * through the holder, and each returns an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIACamera2DORB extends CATIACameraORB
{

  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  int setViewpoint2D (CATIAViewpoint2DORB iViewpoint);
  int getViewpoint2D (CATIAViewpoint2DORBHolder oViewpoint);

  Object _deref();
}
