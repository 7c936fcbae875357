/*
 * Declares a factory interface, extending CATFactoryIDL, whose create() yields a
 * CATV4LoadModelNlsIDL reference.
 */
package com.lanvebex.catweb.catlet.model;

public interface CATV4LoadNlsFactoryIDL extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL{
    public CATV4LoadModelNlsIDL create() ;
    public java.lang.Object _deref() ;
}
