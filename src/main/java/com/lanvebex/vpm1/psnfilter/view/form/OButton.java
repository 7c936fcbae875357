/*
 * An oval button whose setText forwards to the inherited setLabel call.
 */
package com.lanvebex.vpm1.psnfilter.view.form;

import com.lanvebex.catweb.base.awt.CATOvalButton;

public class OButton extends CATOvalButton {
    public OButton() {
        super(false);
    }

    public void setText(String s){
        setLabel(s);
    }
}
