/*
 * Declares a factory interface, extending CATFactoryIDL, whose create() yields a CATV4LoadModelIDL
 * reference.
 */
package com.lanvebex.catweb.catlet.model;

public interface CATV4LoadFactoryIDL extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL{
    public CATV4LoadModelIDL create() ;
    public java.lang.Object _deref() ;
}
