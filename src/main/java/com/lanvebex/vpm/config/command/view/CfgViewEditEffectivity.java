package com.lanvebex.vpm.config.command.view;

/**
 * Effectivity Editor Box.
 */
public final class CfgViewEditEffectivity extends com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity
{
    /**
     * Constructor of CfgViewEditEffectivity.
     */
    public CfgViewEditEffectivity() {
        // Thin subclass that exposes the effectivity editor box in this package.
        super();
    }

    /**
     * Constructor of CfgViewEditEffectivity.
     */
    public CfgViewEditEffectivity(byte[] uid) {
        super(uid);
    }

    /**
     * Constructor of CfgViewEditEffectivity.
     */
    public CfgViewEditEffectivity(byte[] uid, String[] uids) {
        // Both arrays go straight to the parent constructor.
        super(uid, uids);
    }
}
