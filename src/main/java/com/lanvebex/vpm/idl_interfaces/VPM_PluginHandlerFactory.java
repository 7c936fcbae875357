/*
 * Remote factory interface extending CATFactoryIDL, whose create operation returns a PluginHandler
 * reference.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandler;

public interface VPM_PluginHandlerFactory
    extends CATFactoryIDL
{

    public abstract PluginHandler create();

    public Object _deref();
}
