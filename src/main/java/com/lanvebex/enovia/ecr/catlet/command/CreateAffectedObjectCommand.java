/*
 * Lets the user add affected objects to an ECR through the inherited add-object search dialog.
 * start installs the master CATlet's results generator, prepares the search and shows the dialog,
 * while getListOfTypes and getTitle supply its type list and title. okModification passes the
 * dialog's selection to the master CATlet tagged with the affected-object type, and stop hides the
 * dialog and detaches its buttons. doCommand separately puts a new node of that type on the
 * notebook sub-model as its display node.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.CheckboxGroup;
import java.util.Vector;

import javax.swing.JPanel;

public class CreateAffectedObjectCommand extends AddObjectCommand {
   private ECRTreeNode currentNode = null;
   /**
    * Shared by doCommand and okModification, so the notebook display node and the returned query
    * results carry the same type.
    */
   private String theType = "ENOVIA_CMAFFECTED_OBJECT";

   private Trace ECRTrace = Trace.getInstance("ActionTrace");
   private CheckboxGroup cbg;


   public void initialize(){
      super.initialize();
      ECRTrace.println("********** CreateAffectedObjectCommand.initialize() **********", 5);
      ECRCATlet master = (ECRCATlet)this.getMasterCATlet();
   }

   public void start() {
	   ECRTrace.println("********** CreateAffectedObjectCommand.start() **********", 5);
	   // The master's results generator is installed first, before the search is prepared and the
	   // dialog is shown.
	   setResultsGenerator(((ECRCATlet)getMasterCATlet()).getResultsGenerator());
	   setSearch();
	   showDialog();
   }
   

   public void doCommand(){

	   ECRTrace.println("++++++++++  CreateAffectedObjectCommand:  doCommand  ++++++++++", 5);

	   // The sub-model is looked up by its class name as a string key.
	   ECRNtbkSubModel ntbkSubModel = ((ECRNtbkSubModel)((ECRCATlet)this.getMasterCATlet()).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel"));

	   ECRTreeNode dnode = new ECRTreeNode(theType);

	   dnode.setDerivedType("");

	   ECRTrace.println("CreateAffectedObjectCommand:   Setting the displaynode on the NTBKSUBMODEL");
	 	   ntbkSubModel.setDisplayNode(dnode);

   }

   public String[] getListOfTypes(){
   	
   	ECRTrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********", 5);

   	  // The count key says how many indexed keys to read. For example, "3" reads AffObjType.0,
   	  // AffObjType.1 and AffObjType.2, and "0" gives an empty array. A non-numeric value makes
   	  // parseInt throw NumberFormatException.
   	  int nbProp = Integer.parseInt(ECRConstants.getString("AffObjType.NumEntries"));
      String[] defaultTypes = new String[nbProp];
      for(int i=0;i<nbProp;i++){
	defaultTypes[i]= ECRConstants.getString("AffObjType."+i);
      }
      return(defaultTypes);
   }


   public JPanel defineTopPanel() {
       return null;
   }
   

   public void okModification() {
	   ECRTrace.println("********** CreateAffectedObjectCommand.okModification() **********", 5);

	   // Reads the selection from the search dialog's control, so this depends on start having set
	   // up that dialog.
	   Vector vselect = sd.srchCtrl.getSelection();

	   ((ECRCATlet)getMasterCATlet()).returnQueryResult(vselect, theType);

   }


   public String getTitle() {
       ECRTrace.println("********** CreateAffectedObjectCommand.getTitle() **********", 5);

       return(EnoviaLanguage.ECRRB.getString("AddAffObj"));
   }


   public void stop(){
   	ECRTrace.println("********** CreateAffectedObjectCommand.stop() **********", 5);

	// hide the search dialog and detach its listeners
		if (sd != null) {
			// The command stops listening to both buttons, so later clicks no longer call back
			// into it.
			sd.setVisible(false); 
			sd.OKButton.removeActionListener(this);
			sd.CancelButton.removeActionListener(this);
		}
   }

   public boolean isDeletable(){
   	ECRTrace.println("********** CreateAffectedObjectCommand.isDeletable() **********", 5);

	return(false);
   }


}
