/*
 * Single shared tool tip drawn by a MultiLineImageToolTipUI; setImage passes the picture on to
 * that UI.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.awt.Image;

import javax.swing.JToolTip;

class VPMTreeTooltip2 extends JToolTip {

	private MultiLineImageToolTipUI myUI = null;
	private static VPMTreeTooltip2 myVTT2 = null;

	public static VPMTreeTooltip2 GetInstance() {
		if (myVTT2 == null) {
			myVTT2 = new VPMTreeTooltip2();
		}
		return myVTT2;
	}

	public void setImage(Image img) {
		if (myUI != null) {
			myUI.setImage(img);
		}
	}

	private VPMTreeTooltip2() {
		super();
		myUI = new MultiLineImageToolTipUI();
		setUI(myUI);
	}

}
