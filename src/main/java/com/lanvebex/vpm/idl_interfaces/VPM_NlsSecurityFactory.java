/*
 * Declares a factory type, extending CATFactoryIDL, whose create() returns an NlsSecurityManager.
 * Implementers must also provide _deref.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManager;

public abstract interface VPM_NlsSecurityFactory 
        extends CATFactoryIDL{


    public abstract NlsSecurityManager create();

    public abstract Object _deref();
}
