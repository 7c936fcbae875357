/*
 * Lets the user pick attachment objects in a search dialog and hands them to the master ECOCATlet.
 * initialize sets the default object type and environment, and start takes the results generator
 * from the master CATlet, builds the search, makes the dialog non-modal and shows it. The type
 * choices come from numbered configuration entries. When OK is pressed, okModification passes the
 * search control's selection to the CATlet together with a fixed attachment type string. stop
 * hides the dialog and detaches this command from its buttons.
 */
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
 * Command that opens the object search dialog for adding attachments to an ECO.
 * The selected objects are passed to the master ECO CATlet when OK is pressed.
 */
 
public class CreateAttachmentCommand extends AddObjectCommand
{
	private ECOTreeNode currentNode = null;

	/**
	 * Sent unchanged with every selection in okModification, so the CATlet receives the same
	 * attachment type whatever objects were picked.
	 */
	private String theType = "ENOVIA_AFLAttachement";

	private Trace ECOTrace = Trace.getInstance("ECOTrace") ;

	/**
	 * super.initialize() runs first, and the defaults set after it come from ChangeMgmtConstants
	 * (object type) and the change management resource bundle (environment).
	 */
	public void initialize() {
		super.initialize();
		ECOTrace.println("********** CreateAffectedObjectCommand.initialize() **********",5);

		ECOCATlet mctlet = (ECOCATlet)getMasterCATlet();
		// Get the default attachment object type
		setDefaultObj(ChangeMgmtConstants.getString("DefaultAttachmentObj"));

		// Get the default system environment
		setDefaultEnv(EnoviaLanguage.ChangeManagementRB.getString("DefaultAttachmentEnv"));

	}

	/**
	 * The generator comes from the master CATlet so that search results go through the CATlet's
	 * own results generator; the search is set up and made non-modal before showDialog so both are
	 * in place when it appears.
	 */
	public void start() {
		ECOTrace.println("********** CreateAttachmentCommand.start() **********",5);

		ECOCATlet mctlet = (ECOCATlet)getMasterCATlet();
		setResultsGenerator(mctlet.getResultsGenerator());

		setSearch() ;
		sd.setModal(false);

		showDialog() ;
	}
	
	/**
	 * Reads the count from AttObjType.NumEntries and then the keys AttObjType.0 to
	 * AttObjType.(count-1); a count of 3 gives the entries for 0, 1 and 2. A count of 0 gives an
	 * empty array, and a value that is not an integer makes parseInt throw NumberFormatException.
	 */
	public String[] getListOfTypes() 
	{
		ECOTrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********",5);
		String tmpTypes[] = null;


		int numAllowed = Integer.parseInt(ChangeMgmtConstants.getString("AttObjType.NumEntries"));
		ECOTrace.println("Number of attachment types allowed: " + numAllowed);

		tmpTypes = new String[numAllowed];
		for (int i = 0; i < numAllowed; i++)
			tmpTypes[i] = ChangeMgmtConstants.getString("AttObjType." + i);

		return tmpTypes;
	}

	/**
	 * Takes whatever the search control holds when OK is pressed; no size check is made, so an
	 * empty selection is passed on as it is.
	 */
	public void okModification() {
		ECOTrace.println("********** CreateAffectedObjectCommand.okModification() **********",5);

		Vector selected = sd.srchCtrl.getSelection();

	// Pass the selected objects and the attachment type to the master CATlet.
		ECOCATlet mctlet = (ECOCATlet)getMasterCATlet();
		mctlet.returnQueryResult( selected, theType);
	}

	public String getTitle() {
		ECOTrace.println("********** CreateAffectedObjectCommand.getTitle() **********",5);
		return EnoviaLanguage.ChangeManagementRB.getString( "AddAttach") ;
	}

	public JPanel defineTopPanel() {return null;}

	/**
	 * sd is checked for null so stop can run when no dialog exists; removing this command from the
	 * OK and Cancel buttons keeps later clicks from reaching it.
	 */
	public void stop() {
		ECOTrace.println("********** CreateAffectedObjectCommand.stop() **********",5);

		if (sd != null) {
			sd.setVisible(false);
			sd.OKButton.removeActionListener(this);
			sd.CancelButton.removeActionListener(this);
		}
	}

	public boolean isDeletable() {
		ECOTrace.println("********** CreateAffectedObjectCommand.isDeletable() **********",5);
		return false;
	}

}
