/*
 * Declares two remote calls, one taking a float and one a boolean, each returning an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATVisSettingsORB extends org.omg.CORBA.Object {

  abstract int setSagValue(float val);

  abstract int enable3DTextTesselation(boolean enableTri);
  public Object _deref();
}
