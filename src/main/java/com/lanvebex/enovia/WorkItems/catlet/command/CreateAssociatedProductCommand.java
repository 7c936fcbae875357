/*
 * Lets the user search for configurable objects and passes the chosen ones to the work item CATlet
 * as associated products. start takes the CATlet's results generator, prepares the search with
 * setSearch and shows the dialog. When OK is pressed, okModification reads the selection from the
 * dialog's search control and forwards it with the fixed type ENOVIA_AFLAssociatedProduct and an
 * empty input/output value. doCommand instead places a blank ENOVIA_AFLAssociatedProduct node on
 * the notebook submodel for display, and stop hides the dialog and detaches this command from its
 * buttons.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CreateAssociatedProductCommand extends AddObjectCommand
{   private WITreeNode       currentNode = null;
    /**
     * Type name passed to returnQueryResult with every selection from this command.
     */
    private String           theType = "ENOVIA_AFLAssociatedProduct";
    private Trace            WITrace = Trace.getInstance("ActionTrace");

  public CreateAssociatedProductCommand() {}

  public void initialize()
  {    super.initialize();
       WITrace.println("********** CreateAssociatedProductCommand.initialize() **********", 5);
       WICATlet theCatlet = (WICATlet)getMasterCATlet();
  }

  public void start()
  {

      WITrace.println("********** CreateAssociatedProductCommand.start() **********", 5);
      // The results generator is fetched from the master CATlet on every start, not once in
      // initialize, and is set before the search is prepared and shown.
      setResultsGenerator(((WICATlet) getMasterCATlet()).getResultsGenerator());
      setSearch();
      showDialog();
  }

  public void doCommand()

  {    WITrace.println("++++++++++  CreateAssociatedProductCommand:  doCommand  ++++++++++", 5);

       WINtbkSubModel nsm = (WINtbkSubModel)(((WICATlet) getMasterCATlet()).getSubModel(WINtbkSubModel.class.getName()));
       WITreeNode temp_root = new WITreeNode("ENOVIA_AFLAssociatedProduct") ;
       // Clearing the derived type to an empty string leaves the display node with only its base
       // type.
       temp_root.setDerivedType("");
       WITrace.println("CreateAffectedObjectCommand:   Setting the displaynode on the NTBKSUBMODEL");
       nsm.setDisplayNode(temp_root);
  }

  /** This overrides the method in AddObjectCommand. It sets the types which are legal for this attribute. */
  public String[] getListOfTypes()
  {    WITrace.println("********** CreateAssociatedProductCommand.getListOfTypes() **********", 5);
       // A single fixed searchable type, whereas the affected-object and attachment commands read
       // their lists from WIConstants.
       String[] sTypes = new String[1];
       sTypes[0] = "ENOVIA_CFGABLE_OBJECT";

       return sTypes;
  }

 /** Passes the selected objects to the CATlet. */
  public void okModification()                              // when ok is pressed
  {    WITrace.println("********** CreateAssociatedProductCommand.okModification() **********", 5);
       // The third argument below is empty because this command offers no input/output checkboxes
       // in its top panel.
       Vector theVector = sd.srchCtrl.getSelection();      // get object which were returned

       ((WICATlet) getMasterCATlet()).returnQueryResult(theVector, theType, "");
  }

  public String getTitle()
  {    WITrace.println("********** CreateAssociatedProductCommand.getTitle() **********", 5);
       return EnoviaLanguage.WorkItemsRB.getString("AddAssocProd") ;
  }

  /**
   *  Overrides the behaviour of the AddObjectCommand.defineTopPanel method and returns an empty JPanel.
   *  @return the panel
   */
  public JPanel defineTopPanel()
  {   JPanel panel= new JPanel();                         // create panel
      GridBagLayout gridBag = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();  // thing is used for formatting layout issues
      panel.setLayout(gridBag);
      panel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));
      gbc.fill = GridBagConstraints.HORIZONTAL;             // fill horizontal
      gbc.weightx = 0;                                      // x is 0
      gbc.weighty = 0;                                      // y is 0
      // Returned with no components, so only the 10-pixel top, bottom and right border of an empty
      // panel is shown.
      return panel;
  }


    public void stop()
    {
        WITrace.println("********** CreateAssociatedProductCommand.stop() **********", 5);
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
        WITrace.println("********** CreateAssociatedProductCommand.isDeletable() **********", 5);
        return false;
    }

}
