package com.lanvebex.catweb.base.catlet.model;

/**
 * Factory for Scene3D objects.
 */
public interface CATV4Scene3DFactoryIDL extends CATFactoryIDL {

	/**
	 * Creates the scene.
	 */
	CATV4Scene3DModelIDL create();

  /**
   * Returns the implementation object behind this reference.
   */
  Object _deref();
}
