package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui.event;

import java.awt.AWTEvent;

/**
 * IENOVJVDocumentViewListener is a listener that is invoked when
 * the active document view changes.
 */

public interface IENOVJVDocumentViewListener {


//==============================================================

	/**
	 * Method that will be called when the active document view changes
	 * 
	 * @param e Parent event
	 */
	public void activeDocumentViewChanged(AWTEvent e);
}
