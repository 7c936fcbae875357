/*
 * Declares the create operation of a factory that returns a CATDeclarativeManagerNls, adding to
 * the base factory operations.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

public interface _CATDeclarativeManagerNlsFactoryOperations
	extends _CATFactoryIDLOperations
{
	com.lanvebex.catweb.tree.model.CATDeclarativeManagerNls create();
};
