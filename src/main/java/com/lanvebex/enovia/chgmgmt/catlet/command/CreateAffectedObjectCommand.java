package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * 
 * Displays a dialog to search Change Order's Affected Object(s).
 */

public class CreateAffectedObjectCommand extends AddObjectCommand {

	private ECOTreeNode currentNode = null;

	/**
	 * Type that is passed back with the selected results to the CATlet.
	 */
	private String theType = "ENOVIA_CMAFFECTED_OBJECT";

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	private String type1 = null;

	// constructor
	public CreateAffectedObjectCommand() {
	}// end constructor

	/** Initialization routine for this command. */
	public void initialize() {
		super.initialize();
		ECOTrace
				.println(
						"********** CreateAffectedObjectCommand.initialize() **********",
						5);
		ECOCATlet ecomastercatlet = (ECOCATlet) getMasterCATlet();

	}// end initialize()

	/** Initial code executed when the command is started. */
	public void start() {
		ECOTrace
				.println(
						"********** CreateAffectedObjectCommand.start() **********",
						5);
		ECOCATlet ecomastercatlet = (ECOCATlet) getMasterCATlet();
		setResultsGenerator(ecomastercatlet.getResultsGenerator());
		setSearch();

		// type1 is only set once getListOfTypes has run; before that, null is passed as the
		// current object type.
		sd.srchCtrl.setCurrentObjectType(type1);
		showDialog();
	}// end start()

	/**
	 * Returns an array contains listOfTypes
	 * 
	 * @return listOfTypes 
	 * 
	 */
	public String[] getListOfTypes() {
		ECOTrace
				.println(
						"********** CreateAffectedObjectCommand.getListOfTypes() **********",
						5);

		String[] listOfTypes;
		int numEntries;

		// Reads the "AffObjType" list the same way the paste header does; a bad NumEntries value
		// throws NumberFormatException.
		numEntries = Integer.parseInt(ChangeMgmtConstants
				.getString("AffObjType.NumEntries"));

		listOfTypes = new String[numEntries];

		for (int i = 0; i < numEntries; i++) {
			String aListType = ".";
			String attemp = aListType + i;
			listOfTypes[i] = ChangeMgmtConstants.getString("AffObjType"
					+ attemp);
		}

		// The second entry (index 1) becomes the default search type, so a list with fewer than
		// two entries leaves type1 unchanged.
		if (listOfTypes.length > 1)
			type1 = listOfTypes[1];

		return listOfTypes;
	}// end getListOfTypes

	/**
	 * Method okModification Post modification routine. Handles relationship
	 * creation when Selected is pressed.
	 */
	public void okModification() {

		ECOTrace
				.println(
						"********** CreateAffectedObjectCommand.okModification() **********",
						5);

		// Hands the whole selection to the CATlet, which adds the objects as the affected object
		// type.
		Vector queue = sd.srchCtrl.getSelection();


		ECOCATlet ecomastercatlet = (ECOCATlet) getMasterCATlet();

		// Returning the queue and the type to the CATlet
		ecomastercatlet.returnQueryResult(queue, theType);



	}// end okModification

	/**
	 * Method getTitle
	 * 
	 * @return title 
	 */
	public String getTitle() {
		ECOTrace
				.println(
						"********** CreateAffectedObjectCommand.getTitle() **********",
						5);
		return EnoviaLanguage.ChangeManagementRB
						.getString("AddAffObj");
	}// end getTitle

	/**
	 * Method defineTopPanel
	 * 
	 * @return null
	 */
	public JPanel defineTopPanel() {
		// No extra top panel is added to the search dialog.
		return null;
	}// end defineTopPanel

	public void stop() {
		ECOTrace
				.println(
						"********** CreateAffectedObjectCommand.stop() **********",
						5);
		/* Clear the listeners */
		if (sd != null) {
			sd.setVisible(false);
			sd.OKButton.removeActionListener(this);
			sd.CancelButton.removeActionListener(this);
		}
	}// end stop

	/**
	 * Method isDeletable
	 * 
	 * @return boolean
	 */
	public boolean isDeletable() {
		ECOTrace
				.println(
						"********** CreateAffectedObjectCommand.isDeletable() **********",
						5);
		return false;
	}// end isDeletable
}
