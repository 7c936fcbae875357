package com.lanvebex.catweb.base.catlet.model;

/**
 * Factory for 2D scene models; it inherits the common factory operations.
 */
public interface _CATV4Scene2DFactoryIDLOperations extends _CATFactoryIDLOperations
{

	/**
	 * Create a new Scene2DModel
	 * @return the new Scene2DModel object.
	 */






  CATV4Scene2DModelIDL create();

}
