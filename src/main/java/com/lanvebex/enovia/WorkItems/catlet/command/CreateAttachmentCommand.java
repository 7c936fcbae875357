/*
 * Lets the user search for attachment objects and passes the chosen ones to the work item CATlet
 * under the type ENOVIA_AFLAttachement. initialize replaces the inherited default object and
 * environment with values from WIConstants and the WorkItems resource bundle. start then takes the
 * CATlet's results generator, prepares the search, makes the dialog non-modal and shows it.
 * okModification forwards the dialog's selection with an empty input/output value, while doCommand
 * places a blank attachment node on the notebook submodel for display.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Vector;

import javax.swing.JPanel;

public class CreateAttachmentCommand extends AddObjectCommand
{   private WITreeNode       currentNode = null;
    /**
     * Type name passed to returnQueryResult with every selection from this command.
     */
    private String           theType = "ENOVIA_AFLAttachement";
    private Trace            WITrace = Trace.getInstance("ActionTrace");

  public CreateAttachmentCommand() {}


  public void initialize()
  {    super.initialize();
       WITrace.println("********** CreateAttachmentCommand.initialize() **********", 5);
       WICATlet theCatlet = (WICATlet)getMasterCATlet();
       //
       // Overrides the  default values from the AddObjectCommand superclass
       //
       setDefaultObj (WIConstants.getString("DefaultAttachmentObj"));
       // The default object comes from WIConstants, while the default environment comes from the
       // localized WorkItems bundle.
       setDefaultEnv (EnoviaLanguage.WorkItemsRB.getString("DefaultAttachmentEnv"));
  }

  public void start()
  {
      WITrace.println("********** CreateAttachmentCommand.start() **********", 5);
      setResultsGenerator(((WICATlet) getMasterCATlet()).getResultsGenerator());
      setSearch();
      // Modality is changed after setSearch and before showDialog, so the dialog is non-modal when
      // it opens.
      sd.setModal(false);
      showDialog();
  }

  public void doCommand()
  {    WITrace.println("++++++++++  CreateAttachmentCommand:  doCommand  ++++++++++", 5);

       WINtbkSubModel nsm = (WINtbkSubModel)(((WICATlet) getMasterCATlet()).getSubModel(WINtbkSubModel.class.getName()));
       WITreeNode temp_root = new WITreeNode("ENOVIA_AFLAttachement") ;
       // Clearing the derived type to an empty string leaves the display node with only its base
       // type.
       temp_root.setDerivedType("");
       WITrace.println("[CreateAttachmentCommand:   Setting the displaynode on the NTBKSUBMODEL]");
       nsm.setDisplayNode(temp_root);
  }

  /** This overrides the method in AddObjectCommand. It sets the types which are legal for this attribute. */
  public String[] getListOfTypes()
  {    WITrace.println("********** CreateAttachmentCommand.getListOfTypes() **********", 5);
       int i;
       String sNumEntries =  WIConstants.getString("AttObjType.NumEntries");
       // The count sets the array size and how many keys are read; e.g. "2" reads AttObjType.0 and
       // AttObjType.1. A non-numeric value makes new Integer throw NumberFormatException, and a
       // negative one makes the allocation throw NegativeArraySizeException.
       int iNumEntries = new Integer(sNumEntries).intValue(); // get the number of allowed types from the properties file.
       WITrace.println("Number of attachment types allowed: " + iNumEntries);
       String[] sTypes = new String[iNumEntries];
       for (i = 0; i < iNumEntries; i += 1)
       {    sTypes[i] = WIConstants.getString("AttObjType." + i);    // read the type
       }
       return sTypes;   // and return them back
  }


  /**
   *  No top panel is needed for attachments.
   *  @return null : no panel is returned.
   */
  public JPanel defineTopPanel()
  {   return null;
  }

 /** Passes the selected objects to the CATlet. */
  public void okModification()
  {    WITrace.println("********** CreateAttachmentCommand.okModification() **********", 5);
       // The third argument below is empty because there is no top panel to choose input or output
       // from.
       Vector theVector = sd.srchCtrl.getSelection();
       ((WICATlet) getMasterCATlet()).returnQueryResult(theVector, theType, "");
  }

  public String getTitle()
  {   WITrace.println("********** CreateAttachmentCommand.getTitle() **********", 5);
      return EnoviaLanguage.WorkItemsRB.getString("AddAttach") ;
  }


    public void stop()
    {
        WITrace.println("********** CreateAttachmentCommand.stop() **********", 5);
        // When sd is null there is nothing to undo; otherwise the dialog is hidden and this
        // command stops listening to its OK and Cancel buttons.
        if (sd != null) {
            sd.setVisible(false);
            sd.OKButton.removeActionListener(this);
            sd.CancelButton.removeActionListener(this);

        }
    }

    public boolean isDeletable()
    {
        WITrace.println("********** CreateAttachmentCommand.isDeletable() **********", 5);
        return false;
    }

}
