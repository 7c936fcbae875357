/*
 * Interactor that overrides only stop, where it asks the view to reframe on its section.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

public class ReframeSection extends BasicInteractor {
    public ReframeSection (InputChar ic, View v) {
	super (ic, v);
    };

    public void stop (java.awt.AWTEvent e) { 
	Trace.println ("Reframe Section");
	theView.reframeOnSection();
    }

}
