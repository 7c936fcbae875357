/*
 * Declares the create operation of a factory that returns a CATDeclarativeManager, on top of the
 * shared factory operations.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

public interface _CATDeclarativeManagerFactoryOperations
	extends _CATFactoryIDLOperations
{
	com.lanvebex.catweb.tree.model.CATDeclarativeManager create();
};
