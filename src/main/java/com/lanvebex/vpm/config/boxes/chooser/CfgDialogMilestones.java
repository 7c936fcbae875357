/*
 * Modal OK/Cancel dialog that hosts a milestone chooser built from the given uuid and code, and
 * forwards selection calls to it.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.infra.CfgSOMilestone;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JLabel;

public class CfgDialogMilestones extends OKCancelCommandDialog {

    CfgViewChooserMilestones _cfgMilestonesChooser;

    public  CfgDialogMilestones(byte[] uuid, byte visuCodeCombinedName)
    {


	super( new JLabel(), CfgNLS.getNLS("Milestones"));

	_cfgMilestonesChooser = new CfgViewChooserMilestones(uuid, visuCodeCombinedName);
	Container contentPane = getContentPane();
	setName("CfgDialogMilestones");
	setBounds(530, 180, 510, 550);
	contentPane.add("Center", _cfgMilestonesChooser);
	setModal(true);
    	validate();
    }

    /**
     * Both selection methods delegate directly to the chooser created in the constructor.
     */
    public void setSelectedMilestones(Vector vector) {
	_cfgMilestonesChooser.setSelectedMilestones(vector);
    }

    public CfgSOMilestone getSelectedMilestone() {
	return _cfgMilestonesChooser.getSelectedMilestone();
    }

    /**
     * Does nothing; the chooser keeps the uuid given to the constructor.
     */
    public void setUUID(byte[] uuid) {
    }
}
