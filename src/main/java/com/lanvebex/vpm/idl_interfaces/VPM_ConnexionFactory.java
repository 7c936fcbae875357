/*
 * Declares a factory contract that yields a Manager and a Browser, plus a _deref accessor
 * returning a plain Object.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Browser;
import com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager;

public interface VPM_ConnexionFactory extends CATFactoryIDL {
    Manager getManager() ;
    Browser getBrowser() ;
    Object _deref();
}
