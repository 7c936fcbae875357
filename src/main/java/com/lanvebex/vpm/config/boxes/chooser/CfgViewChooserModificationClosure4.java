/*
 * Clears the shared DynCH_Label text of the modification object when the pointer leaves the stored
 * checkbox, so the explanatory text does not stay visible afterwards; clicks and entries do
 * nothing.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

class CfgViewChooserModificationClosure4 extends MouseAdapter {

	private final JCheckBox saveSearchCrit;
	private final CfgViewChooserModification modification;
	
	CfgViewChooserModificationClosure4(CfgViewChooserModification cfgviewchooserfilechangelistener, JCheckBox jcheckbox) {
		super();
		modification = cfgviewchooserfilechangelistener;
		saveSearchCrit = jcheckbox;
    }

	public void mouseClicked(MouseEvent aMouseEvent) {
		
	}

	public void mouseEntered(MouseEvent aMouseEvent) {
	
	}

	public void mouseExited(MouseEvent aMouseEvent) {
		// Exits from other components are ignored, so only leaving this checkbox empties the
		// label.
		if(aMouseEvent.getSource().equals(saveSearchCrit)){
			modification.DynCH_Label.setText("");
		}		
	}

}
