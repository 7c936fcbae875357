/*
 * Declares the factory's one new operation, create, which returns a CATTreeModelNlsIDL reference,
 * on top of the inherited factory operations.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

public interface _CATTreeModelNlsFactoryIDLOperations extends
		// base interfaces
		_CATFactoryIDLOperations {
	// operations
	CATTreeModelNlsIDL create();
}
