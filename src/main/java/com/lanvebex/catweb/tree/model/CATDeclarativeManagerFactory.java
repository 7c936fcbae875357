package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

/**
 * Factory interface that produces CATDeclarativeManager references.
 */
public interface CATDeclarativeManagerFactory extends CATFactoryIDL {
    
    /**
     *Create a CATDeclarativeManager object
     *@return CATDeclarativeManager object
     */
    CATDeclarativeManager create();
    
    /**
     * Returns the object behind this reference; its meaning is defined by the implementing class.
     */
    public Object _deref();
}
