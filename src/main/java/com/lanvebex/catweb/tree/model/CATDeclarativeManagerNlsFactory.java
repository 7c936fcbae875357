/*
 * Declares the factory interface whose create yields a CATDeclarativeManagerNls reference.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATDeclarativeManagerNlsFactory extends CATFactoryIDL {
    
    /**
     *Create a CATDeclarativeManagerNls object
     */
    CATDeclarativeManagerNls create();
    
    public Object _deref();
}
