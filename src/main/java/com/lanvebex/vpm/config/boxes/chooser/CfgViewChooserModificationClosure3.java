/*
 * Shows explanatory text for a checkbox while the pointer moves over it. On each mouse move whose
 * source is the stored checkbox, the three static text pieces of the modification object are
 * joined with newlines into its shared DynCH_Label, and the label's preferred size is
 * recalculated. Drag events are ignored.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

class CfgViewChooserModificationClosure3 extends MouseMotionAdapter {

	private final JCheckBox saveSearchCrit;
	private final CfgViewChooserModification modification;
	
	CfgViewChooserModificationClosure3(CfgViewChooserModification redif2, JCheckBox jcheckbox) {
		super();
		modification = redif2;
		saveSearchCrit = jcheckbox;
    }

	public void mouseMoved(MouseEvent aMouseEvent) {
		// Events from any other component leave the label untouched.
		if(aMouseEvent.getSource().equals(saveSearchCrit)){			
			modification.DynCH_Label.setText(CfgViewChooserModification.DynCH_Txt1 + "\n" + CfgViewChooserModification.DynCH_Txt2 + "\n" + CfgViewChooserModification.DynCH_Txt3);
			
			// The width is measured from the third text alone, using the label's current font.
			int width = SwingUtilities.computeStringWidth(
			        Toolkit.getDefaultToolkit().getFontMetrics(modification.DynCH_Label.getFont()),
			        CfgViewChooserModification.DynCH_Txt3);

			// Five pixels of padding are added and the height is fixed at 72; for example, a
			// 200-pixel text gives a preferred size of 205 by 72.
			Dimension labelSize = new Dimension(width+5, 72);
			modification.DynCH_Label.setPreferredSize(labelSize);
		}
	}

	public void mouseDragged(MouseEvent aMouseEvent) {
	}

}
