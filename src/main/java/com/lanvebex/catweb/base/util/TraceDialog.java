/*
 * Package-private dialog for activating debug tracing, which only passes its owner frame to
 * LightTraceDialog.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.portalbase.plblight.LightTraceDialog;

import java.awt.Frame;

class TraceDialog extends LightTraceDialog
{
    
    /**
	 * Constructor for trace dialog box to activate debug.
	 * @param 		aFrame 	Frame
	 */
    public TraceDialog(Frame aFrame) {
        super(aFrame);
    }
}
