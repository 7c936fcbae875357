package com.lanvebex.catweb.base.catlet.model;

/**
 * Factory for 3D scene models; it inherits the common factory operations.
 */
public interface _CATV4Scene3DFactoryIDLOperations extends _CATFactoryIDLOperations
{

	/**
	 * Create a new Scene3DModel
	 *
	 * @return the new Scene3DModel object.
	 */



  CATV4Scene3DModelIDL create();

}
