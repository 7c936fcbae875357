/*
 * Declares the factory operation that returns a new CATTreeModelIDL reference.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

public interface _CATTreeModelFactoryIDLOperations
	extends _CATFactoryIDLOperations
{
	CATTreeModelIDL create();
};
