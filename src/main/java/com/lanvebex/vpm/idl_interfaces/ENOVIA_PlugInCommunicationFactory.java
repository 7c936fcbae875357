/*
 * Declares a CORBA factory interface whose create() returns a plug-in communication object.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface ENOVIA_PlugInCommunicationFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
    public com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.PlugInCommunication create();
    Object _deref();
}
