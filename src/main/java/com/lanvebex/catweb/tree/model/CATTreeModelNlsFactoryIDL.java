/*
 * Factory interface whose create returns a new CATTreeModelNlsIDL, on top of the shared
 * CATFactoryIDL contract.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATTreeModelNlsFactoryIDL
    extends CATFactoryIDL 
{
    public CATTreeModelNlsIDL
        create ()
	;
    public Object _deref();

}; // -- EO CATTreeModelNlsFactoryIDL --
