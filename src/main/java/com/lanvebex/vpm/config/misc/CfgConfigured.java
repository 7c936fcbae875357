/*
 * Pairs a BaseObject with a Vector describing its effectivity, both returned by the getters
 * exactly as they were stored.
 */
package com.lanvebex.vpm.config.misc;

import com.lanvebex.vpm.idl_interfaces.BaseObject;

import java.util.Vector;

/**
 * Holds a configured object together with its effectivity
 */
public class CfgConfigured
{
    private BaseObject _configured;
    private Vector _effectivity;

    public CfgConfigured(BaseObject configured,Vector effectivity)
    {
        super();
        _configured       = configured;
        // The Vector is kept by reference, so changes made through getEffectivity also appear in
        // this holder.
        _effectivity        = effectivity;
    }
    
    public BaseObject getConfiguredObject() {return _configured;}
    public Vector getEffectivity() {return _effectivity;}
}
