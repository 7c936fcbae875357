/*
 * Dialog panel that adds a one-shot close block and a read-once pressed flag to the inherited
 * dialog. It offers a two-entry type list for milestones and forwards edit-mode and
 * environment-type requests to inherited members.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsCustoModel;

import java.awt.event.ActionEvent;

public class VarUEDialogPanel extends UEDialogPanel {

	private Trace trace = Trace.getInstance("Variant_Base");

	/**
	 * Set to false by blockClose; execute returns it and resets it to true, so one block covers
	 * exactly one execute call.
	 */
	private boolean executeOK = true;
	/**
	 * Static, so the flag is shared by every instance: execute on any panel sets it, and the next
	 * getOkAddButtonPressed on any panel reads and clears it.
	 */
	private static boolean okAddButtonPressed = false;
	

	/**
	 * Constructor requiring a dialog name, a dialog title and an
	 * AttributsCustoModel
	 */
	public VarUEDialogPanel(String dialogName, String dialogTitle, AttributsCustoModel dialogModel){
		super(dialogName, dialogTitle, dialogModel);
		trace.println("VarUEDialogPanel::VarUEDialogPanel()");
	}
	
	/** Constructor requiring a dialog name and a dialog title */
	public VarUEDialogPanel(String dialogName, String dialogTitle){
		super(dialogName, dialogTitle);
		trace.println("VarUEDialogPanel::VarUEDialogPanel()");
	}
	
	/** Blocks the closure of the window */
    public void blockClose() {
        executeOK = false;
    }

	protected boolean execute(){
		trace.println("VarUEDialogPanel::execute() --> entering with executeOK = "
				+ " "
				+ executeOK);
		setOkAddButtonPressed(true);
		boolean retour = executeOK;
		executeOK = true; // no longer is false
		trace.println("VarUEDialogPanel::execute() --> returning " + retour + ", executeOK reset to " + executeOK);
		return retour;
	}

    private void setOkAddButtonPressed(boolean bOkAddButtonPressed) {
    	trace.println("VarUEDialogPanel.setOkAddButtonPressed to "
    			+ bOkAddButtonPressed);
    	okAddButtonPressed = bOkAddButtonPressed;
    }
    
    /**
     * Read and clear: after execute, the first call returns true and later calls return false
     * until execute runs again.
     */
    public boolean getOkAddButtonPressed() {
    	boolean bRetour = okAddButtonPressed;
    	okAddButtonPressed = false; // no longer pushed
    	trace.println("VarUEDialogPanel.getOkAddButtonPressed returns "
    			+ bRetour);
    	return bRetour;
    }

    /** used to change the type list in UI Components */
    protected String[] getTypes(String currType){
    	String[] returnedTypes = null;
    	// currType must not be null. ENOVIA_MILESTONE yields ENOVIA_NVALUE followed by the
    	// milestone type; any other type gets the inherited list.
    	if(currType.equals("ENOVIA_MILESTONE")){
    		returnedTypes = new String[]{"ENOVIA_NVALUE",currType};
    	} else {
    		returnedTypes= super.getTypes(currType);
    	}
    	return returnedTypes;
    }
    
    public void modifyModePanel() {
    	// Hands the inherited handler a synthetic ACTION_PERFORMED event whose source is btnEDIT,
    	// so it is handled as if it came from that button.
    	actionPerformed(new ActionEvent(btnEDIT, ActionEvent.ACTION_PERFORMED, null));
    }
    
    public void setCurrTypeOfEnvPanel(String currTypeAttr) {
    	myEnvPanel.setCurrentType(currTypeAttr);
    }

}
