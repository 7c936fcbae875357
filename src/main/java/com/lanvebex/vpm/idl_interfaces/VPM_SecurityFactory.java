/*
 * Declares a factory contract whose create call yields a VPM_Security SecurityManager, plus a
 * _deref accessor returning Object.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface VPM_SecurityFactory extends CATFactoryIDL {
    com.lanvebex.vpm.idl_interfaces.VPM_Security.SecurityManager create() ;
    Object _deref();
}
