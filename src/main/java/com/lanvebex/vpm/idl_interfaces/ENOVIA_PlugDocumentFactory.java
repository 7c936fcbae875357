/*
 * Declares a CORBA factory interface whose create() returns a plug document manager object.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface ENOVIA_PlugDocumentFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
    public com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.PlugDocumentManager create();
    Object _deref();
}
