/*
 * Declares the factory interface whose create yields a CATTreeModelIDL reference.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATTreeModelFactoryIDL extends CATFactoryIDL {

	CATTreeModelIDL create();

	public Object _deref();
}
