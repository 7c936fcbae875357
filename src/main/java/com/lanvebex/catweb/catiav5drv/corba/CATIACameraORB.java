/*
 * Adds no operations of its own; the 2D and 3D camera interfaces extend it.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIACameraORB extends CATIABaseORB
{

  Object _deref();
}
