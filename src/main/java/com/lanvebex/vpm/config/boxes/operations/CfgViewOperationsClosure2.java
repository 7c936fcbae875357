/*
 * A combo box whose tooltip is a JMultiLineToolTip attached to the combo itself, so tooltip text
 * can span several lines.
 */
package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.vpm.xswing.JMultiLineToolTip;

import javax.swing.JComboBox;
import javax.swing.JToolTip;

class CfgViewOperationsClosure2 extends JComboBox {
	private final CfgViewOperations view;

	CfgViewOperationsClosure2(final CfgViewOperations view) {
		this.view = view;
	}

	public JToolTip createToolTip() {
		JMultiLineToolTip tip = new JMultiLineToolTip();
		tip.setComponent(this);
		return tip;
	}
}
