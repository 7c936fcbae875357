package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.command.view.ButtonsPanel;
import com.lanvebex.enovia.variant.program.command.view.MilestoneValueDisplayPanel;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModel;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModifier;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.MilestoneValue;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Command that edits the milestone values of the selected milestone value model.
 */
public class ProgramEditMVCommand extends ProgramCommand
						 implements MilestoneValueModifier {

	/**
	 * Edits milestone values by installing itself as the model's MilestoneValueModifier for the
	 * command's lifetime; cleanup restores origModifier.
	 */
	private MilestoneValueModifier origModifier = null;
	private MilestoneValueModel mvModel =  null;
	private MilestoneValueDisplayPanel mvDPane;
	/**
	 * changeTable maps each changed Milestone (or MilestoneValue, for the two-argument modifiers) to
	 * its live MilestoneValue; baseTable maps the same key to a clone taken before its first change,
	 * used by Cancel to revert.
	 */
	private Hashtable changeTable;
	private Hashtable baseTable;

	public boolean subInitialize() {
		mvModel = getProgramCATlet().getSelectedMilestoneValueModel();
		if (mvModel == null) {
			stopCmdKey("wNoSelection");
			return false;
		}
		
		// Save off the existing milestoneValueModifier, if there is one.
		origModifier = mvModel.getMilestoneValueModifier();
		// The modifier is swapped in before the size check, so a model with no values still goes
		// through cleanup to restore the original.
		mvModel.setMilestoneValueModifier(this);
		changeTable = new Hashtable (10);
		baseTable = new Hashtable (10);
		if( mvModel.size() == 0 ) {
			System.out.println("ERROR! No milestone values to edit!");
			return false;
		}
		
		// Turn off the FocusManager
		this.getProgramCATlet().setFocusManagerEnabled(false);
		return true;
	}

	public void suspend() {
		// Re-enable FocusManager
		this.getProgramCATlet().setFocusManagerEnabled(true);
		super.suspend();
	}
	
	public void resume() {
		// Disable FocusManager
		this.getProgramCATlet().setFocusManagerEnabled(false);
		super.resume();
	}
		
		
    public JComponent buildUI() {
    	JTextArea textArea = null;
        JPanel mainContainer = new JPanel(new BorderLayout(5, 30));
        
        textArea = new JTextArea("Modify Start or Range values for Milestones.Hit Ok to apply changes.");
        mainContainer.add(textArea, BorderLayout.NORTH);
        
		mvDPane = new MilestoneValueDisplayPanel(mvModel, true);
		mainContainer.add(mvDPane, BorderLayout.CENTER);

        return mainContainer;
    }

    public void apply( ProgramObjectController parent ) throws ENOVGeneralException {
		trace.println( "ProgramEditMVCommand::apply()" );
		MilestoneValue mv;
		Object milestone;
		// if we don't have a MilestoneValueDisplayPanel then allow
		// start(tableCellEditor) to succeed.
		if (mvDPane != null && !mvDPane.stopEditing()) return;
		ProgramModel programModel = getProgramModel();
		// Only milestones changed since the last apply or cancel are written; the table is cleared
		// afterwards so each change is sent once.
		Enumeration ms = changeTable.keys();
		while (ms.hasMoreElements()) {
			milestone = ms.nextElement();
			mv = (MilestoneValue) changeTable.get(milestone);
			programModel.modifyMilestoneValue(mv);
		}
		changeTable.clear();
	}

	public void cleanup() {
		// Tables are cleared before the modifier is restored; once mvModel is null this command
		// must not be used again.
		changeTable.clear();;
		baseTable.clear();;		
		// Before we exit, restore the original milestoneValueModifier.
		mvModel.setMilestoneValueModifier(origModifier);
		mvModel = null;
		origModifier = null;
		// Re-enable FocusManager
		this.getProgramCATlet().setFocusManagerEnabled(true);
		super.cleanup();
	}

	//implementation of MilestoneValueModifier interface methods.
	//These could simply delegate things to the MilestoneValue
	//but as an example we make any changed MilestoneValue part of this command.
	//This way changes can be undone.
	public void setMilestoneValueStartDate(MilestoneValue milestoneValue,
						Date date) throws ENOVGeneralException {
		// These two overloads key both tables by the MilestoneValue itself, unlike the
		// Milestone-keyed overloads below.
		if ((MilestoneValue)changeTable.get(milestoneValue) == null) {
			// Only do a clone if we haven't done so already
			MilestoneValue clone = (MilestoneValue)milestoneValue.clone();
			baseTable.put(milestoneValue, clone);
			changeTable.put(milestoneValue, milestoneValue);
		}
		milestoneValue.setStartDate(date);

	}
	public void setMilestoneValueStartRange(MilestoneValue milestoneValue, 
						Number range) throws ENOVGeneralException {	
		if ((MilestoneValue)changeTable.get(milestoneValue) == null) {
			// Only do a clone if we haven't done so already
			MilestoneValue clone = (MilestoneValue)milestoneValue.clone();
			baseTable.put(milestoneValue, clone);
			changeTable.put(milestoneValue, milestoneValue);
		}
		milestoneValue.setStartRange(range);
	}
	public void setMilestoneValueStartDate(Milestone milestone, MilestoneValue milestoneValue,
						Date date) throws ENOVGeneralException {
		// The first change to a milestone snapshots its value in baseTable; later changes keep
		// that snapshot, so Cancel reverts to the state before any edit.
		if ((MilestoneValue)changeTable.get(milestone) == null) {
			// Only do a clone if we haven't done so already
			MilestoneValue clone = (MilestoneValue)milestoneValue.clone();
			baseTable.put(milestone, clone);
			changeTable.put(milestone, milestoneValue);
		}
		milestoneValue.setStartDate(date);

	}
	public void setMilestoneValueStartRange(Milestone milestone,  MilestoneValue milestoneValue, 
						Number range) throws ENOVGeneralException {		
		if ((MilestoneValue)changeTable.get(milestone) == null) {
			// Only do a clone if we haven't done so already
			MilestoneValue clone = (MilestoneValue)milestoneValue.clone();
			baseTable.put(milestone, clone);
			changeTable.put(milestone, milestoneValue);
		}
		milestoneValue.setStartRange(range);
	}
	//end implementation of MilestoneValueModifier interface methods.	

	// OK or Cancel
	public void actionPerformed(ActionEvent e) {
		MilestoneValue mv;
		Object milestone, milestone2;
		// if we don't have a MilestoneValueDisplayPanel then allow
		// start(tableCellEditor) to succeed.
		if (mvDPane != null && !mvDPane.stopEditing()) {
			System.out.println("UhOh! Can't stop table editing");
			return;
		}

		// On Cancel each changed value is reset from its baseTable snapshot in place, using
		// identity comparison of the keys.
		if(ButtonsPanel.isCancelAction(e)){
			Enumeration changeEnum = changeTable.keys();
			Enumeration baseTableEnum;
			while (changeEnum.hasMoreElements()) {
				milestone = changeEnum.nextElement();
				mv = (MilestoneValue) changeTable.get(milestone);
				baseTableEnum = baseTable.keys();
				while (baseTableEnum.hasMoreElements()) {
					System.out.println("In the base table loop");
					milestone2 = baseTableEnum.nextElement();
					if (milestone == milestone2) {
						mv.set((MilestoneValue) baseTable.get(milestone2));
					}
				}
			}
			// Cleared so a later apply does not write the reverted values.
			changeTable.clear();
		}
		super.actionPerformed(e);
	}
		
}
