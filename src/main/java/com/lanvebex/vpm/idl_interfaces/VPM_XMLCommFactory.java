/*
 * Remote factory interface whose create() yields an XMLCommManager; it also extends CATFactoryIDL.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;

public interface VPM_XMLCommFactory
        extends CATFactoryIDL {

    public abstract Object _deref();

    public abstract XMLCommManager create();
}
