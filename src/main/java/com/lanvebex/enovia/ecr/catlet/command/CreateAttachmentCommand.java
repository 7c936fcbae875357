/*
 * Lets the user add attachments to an ECR through the inherited add-object search dialog.
 * initialize sets the dialog's default object and environment from ECR constants. start installs
 * the master CATlet's results generator, prepares the search, makes the dialog non-modal and shows
 * it. okModification passes the selection to the master CATlet tagged with the attachment type,
 * and stop hides the dialog and detaches its buttons. doCommand puts a new node of that type on
 * the notebook sub-model as its display node.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Vector;

import javax.swing.JPanel;

public class CreateAttachmentCommand extends AddObjectCommand {
   private ECRTreeNode currentNode = null;
   /**
    * Shared by doCommand and okModification, so the display node and the returned query results
    * use the same type.
    */
   private String theType = "ENOVIA_AFLAttachement";

   private Trace ECRTrace = Trace.getInstance("ActionTrace");

   public void initialize(){
      super.initialize();
      ECRTrace.println("********** CreateAttachmentCommand.initialize() **********", 5);
      ECRCATlet master = (ECRCATlet)this.getMasterCATlet();

      // Defaults are set during initialize, after the parent's initialize and before any start
      // shows the dialog.
      setDefaultObj(ECRConstants.getString("DefaultAttachmentObj"));
      setDefaultEnv(ECRConstants.getString("DefaultAttachmentEnv"));
   }

   public void start() {

	   ECRTrace.println("********** CreateAttachmentCommand.start() **********", 5);
	   setResultsGenerator(((ECRCATlet)getMasterCATlet()).getResultsGenerator());

	   setSearch();

	   // Set after setSearch and before showDialog, so the dialog opens without blocking other
	   // windows.
	   sd.setModal(false);
	   showDialog();
   }


   public void doCommand(){

	   ECRTrace.println("++++++++++  CreateAttachmentCommand:  doCommand  ++++++++++", 5);

	   // The notebook sub-model is found by its class name given as a string key.
	   ECRNtbkSubModel ntbkSubModel = ((ECRNtbkSubModel)((ECRCATlet)this.getMasterCATlet()).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel"));

	   ECRTreeNode dnode = new ECRTreeNode(theType);

	   dnode.setDerivedType("");

	   ECRTrace.println("[CreateAttachmentCommand:   Setting the displaynode on the NTBKSUBMODEL]");
	 	   ntbkSubModel.setDisplayNode(dnode);
   }

   public String[] getListOfTypes(){

   	ECRTrace.println("********** CreateAttachmentCommand.getListOfTypes() **********", 5);

   	// For example, a count of "2" reads AttObjType.0 and AttObjType.1 into a two-element array,
   	// and "0" gives an empty array. A non-numeric value throws NumberFormatException.
   	int nbProp = Integer.parseInt(ECRConstants.getString("AttObjType.NumEntries"));

	ECRTrace.println("Number of attachment types allowed: "+nbProp);

      String[] defaultTypes = new String[nbProp];
      for(int i=0;i<nbProp;i++){
    	  defaultTypes[i]= ECRConstants.getString("AttObjType."+i);
      }

      return(defaultTypes);
   }

   public JPanel defineTopPanel() {
        return null;
   }


   public void okModification() {

	   ECRTrace.println("********** CreateAttachmentCommand.okModification() **********", 5);

	   // Takes the selection from the dialog's search control, so start must have prepared the
	   // dialog first.
	   Vector vselect = sd.srchCtrl.getSelection();

	   ((ECRCATlet)getMasterCATlet()).returnQueryResult(vselect, theType);


   }

   public String getTitle() {
       ECRTrace.println("********** CreateAttachmentCommand.getTitle() **********", 5);


       return(EnoviaLanguage.ECRRB.getString("AddAttach"));
   }

   public void stop(){

	  ECRTrace.println("********** CreateAttachmentCommand.stop() **********", 5);

		// hide the search dialog and detach its listeners
		if (sd != null) { sd.setVisible(false);

		    // Removes this command from both buttons so a stopped command receives no further OK
		    // or Cancel actions.
		    sd.OKButton.removeActionListener(this);
		    sd.CancelButton.removeActionListener(this);
		}
 
   }

   public boolean isDeletable(){
   	ECRTrace.println("********** CreateAttachmentCommand.isDeletable() **********", 5);

	return(false);
   }


}
