/*
 * Declares the factory through which clients obtain the web 3D scene.
 */
package com.lanvebex.catweb.catlet3D.model;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

/**
 * Factory producing the web scene 3D; the global factory creates it under the name
 * CATWebScene3DNlsFactoryIDLImplementation.
 */
public interface CATWebScene3DNlsFactoryIDL extends CATFactoryIDL 
{
  /**
   * Each call returns a new scene reference.
   */
  CATWebScene3DNlsIDL create ();

  /**
   * Its stub returns null here, because it has no local implementation.
   */
  Object _deref();
}
