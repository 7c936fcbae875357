package com.lanvebex.vpm1.rulemgr.view.form;

import com.lanvebex.catweb.base.awt.CATOvalButton;

/**
 * Wrapper for the CATOvalButton, with a Swing-like setText.
 */
public class OButton extends CATOvalButton {
    
    /**
     * Creates new OButton
     */
    public OButton() {
        // The false argument is passed through to CATOvalButton as its single constructor flag.
        super(false);
    }
    
    /**
     * This lets the forms call setText as they would on a Swing button, so CATOvalButton can stand
     * where a JButton would.
     */
    public void setText( String label) {
        setLabel( label);
    }
    
}
