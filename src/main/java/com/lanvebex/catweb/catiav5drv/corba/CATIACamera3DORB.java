/*
 * Remote operations for a 3D camera: setViewpoint3D passes a viewpoint in, getViewpoint3D hands
 * one back through the holder, and both return an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIACamera3DORB extends CATIACameraORB
{

  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  int setViewpoint3D (CATIAViewpoint3DORB iViewpoint);
  int getViewpoint3D (CATIAViewpoint3DORBHolder oViewpoint);

  Object _deref();
}
