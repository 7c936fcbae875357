package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Command that adds affected objects to an action; the chosen objects are returned to the CATlet
 * as type ENOVIA_AFLAffected_Object with the Input or Output label.
 */
public class CreateAffectedObjectCommand extends AddObjectCommand
{   private WITreeNode       currentNode = null;
    private String           theType = "ENOVIA_AFLAffected_Object";
    private Trace            WITrace = Trace.getInstance("ActionTrace");
    private CheckboxGroup    checkboxGroup ;     // checkbox group used to set the selection

  public CreateAffectedObjectCommand() {}

  public void initialize()
  {    super.initialize();
       WITrace.println("********** CreateAffectedObjectCommand.initialize() **********", 5);
       WICATlet theCatlet = (WICATlet)getMasterCATlet();
  }

  /**
   * The results generator has to be set before setSearch builds the dialog, so that the search
   * uses the CATlet's generator.
   */
  public void start()
  {
      WITrace.println("********** CreateAffectedObjectCommand.start() **********", 5);
      setResultsGenerator(((WICATlet) getMasterCATlet()).getResultsGenerator());
      setSearch();                                                                  // this sets up the search dialog
      showDialog();                                                                 // and show it.
  }

  /**
   * Shows an empty affected-object node in the notebook; the empty derived type means the node
   * carries no subtype.
   */
  public void doCommand()

  {    WITrace.println("++++++++++  CreateAffectedObjectCommand:  doCommand  ++++++++++", 5);

       WINtbkSubModel nsm = (WINtbkSubModel)(((WICATlet) getMasterCATlet()).getSubModel(WINtbkSubModel.class.getName()));
       WITreeNode temp_root = new WITreeNode("ENOVIA_AFLAffected_Object") ;
       temp_root.setDerivedType("");
       WITrace.println("CreateAffectedObjectCommand:   Setting the displaynode on the NTBKSUBMODEL");
       nsm.setDisplayNode(temp_root);
  }


  /** This overrides the method in AddObjectCommand. It sets the types which are legal for this attribute. */
  public String[] getListOfTypes()
  {    WITrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********", 5);
       // Legal types come from the properties: AffObjType.NumEntries gives the count and
       // AffObjType.0 up to AffObjType.(n-1) give the names. For example, a count of 3 reads keys
       // 0, 1 and 2. A count that is not numeric makes the Integer constructor throw
       // NumberFormatException.
       int i;
       int iNumEntries = new Integer(WIConstants.getString("AffObjType.NumEntries")).intValue();
       String[] sTypes = new String[iNumEntries];
       for (i = 0; i < iNumEntries; i += 1)
       {    sTypes[i] = WIConstants.getString("AffObjType." + i);
       }
       return sTypes;
  }

 /** Passes the selected objects to the CATlet together with the
  *  label of the selected input/output checkbox. */
  public void okModification()                             // when ok is pressed
  {    WITrace.println("********** CreateAffectedObjectCommand.okModification() **********", 5);
       // okModification reads the selection from the dialog that start created, so it relies on
       // start having run first.
       Vector theVector = sd.srchCtrl.getSelection();      // get object which were returned
       // Because the checkbox label is localized, the value passed on is the translated text for
       // Input or Output.
       String ioType = getSelectedCheckBox();              // extract the identifier
       ((WICATlet) getMasterCATlet()).returnQueryResult(theVector, theType, ioType);
  }

  public String getTitle()
  {    WITrace.println("********** CreateAffectedObjectCommand.getTitle() **********", 5);
       return EnoviaLanguage.WorkItemsRB.getString("AddAffObj");
  }

  /**
   *  Overrides the behaviour of the AddObjectCommand.defineTopPanel method. and returns a JPanel with the selection.
   *  @return the panel containing the input/output selection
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
      checkboxGroup = new CheckboxGroup();                  // creates the group with new empty group
      // input checkbox
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = new Insets(5,5,5,5);                     // space around the checkbox
      // Input starts out selected, which means the group always has a selection unless the user
      // code clears it.
      panel.add(new Checkbox(EnoviaLanguage.WorkItemsRB.getString("Input"), checkboxGroup, true));    // input and input is selected

      // output
      gbc.gridx = 1;
      gbc.gridy = 0;
      panel.add(new Checkbox(EnoviaLanguage.WorkItemsRB.getString("Output"), checkboxGroup, false));

      return panel;
   }

    /**
     * Returns the current selection
     * @return the label of the selected checkbox
     */
    private String getSelectedCheckBox()
    {
        // The result can be null if no box is selected or if defineTopPanel has not run yet.
        Checkbox checkBox = checkboxGroup.getSelectedCheckbox(); // who is selected ?
        return checkBox.getLabel();                              // extract the label and return it
    }

    /**
     * stop hides the dialog and detaches this listener from both buttons; the check on sd covers
     * the case where start never built a dialog.
     */
    public void stop()
    {
        WITrace.println("********** CreateAffectedObjectCommand.stop() **********", 5);
        if (sd != null) {
            sd.setVisible(false);
            sd.OKButton.removeActionListener(this);
            sd.CancelButton.removeActionListener(this);
        }
    }

    /**
     * Returning false keeps this command from being deleted.
     */
    public boolean isDeletable()
    {
        WITrace.println("********** CreateAffectedObjectCommand.isDeletable() **********", 5);
        return false;
    }

}
