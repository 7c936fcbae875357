/*
 * Declares a CORBA factory interface whose create() returns a plug reference.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface ENOVIA_PlugFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
    public com.lanvebex.vpm.idl_interfaces.ENOVIA_Plug create();
    Object _deref();
}
