package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Context menu command for the document tree CATlet to change wp's doc version/master reference of a node in the tree
 */

public class NewWPReferenceCommand extends Command {

  /**
   * Never assigned in the shown code; stop() only hides the waiting cursor.
   */
  private CommandDialog statusDialog = null;

  /**
   * Attribute name written with the user's reference on the document master.
   */
  private static final String V_ID = "V_ID";
 
  /**
   * Default constructor
   */
  public NewWPReferenceCommand() {
    super();
    views = new ViewInterface[1];
    models = new Model[1];
  }

  public void cleanup() {

  }

  

  public void initialize() {

    Object catlet = getMasterCATlet();
    if (catlet instanceof DocCATlet) {
      models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
      views[0] = getMasterCATlet().getView();
    }

  }

  public void start() {

    // get the reference input from the user
    String reference = CATJOvalButtonPane.showInputDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMInstanceEditorRB.getString("line_input_folder_doc_reference"));
    // Blank or cancelled input skips everything, but the command event below is still fired.
    if (reference != null  && reference.trim().length() > 0) {
      // Ask if  we really want to continue
      if (agreeToContinue()) {
        // The waiting cursor shown here is hidden only in stop().
        CommonSupport.showWaitingCursor();

        // create the new reference in the tree
        createNewWPReference(reference);
      }
    }

    // generate a command event to notify the master CATlet
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    
   
  }

  /**
   * Create the new reference.
   */
  private void createNewWPReference(String reference) {
    // get the node to be modified
    DocumentModel docModel = (DocumentModel)models[0];
    // Assumes the model returns a non-empty selection array; a null or empty array would throw
    // here.
    DocTreeNode node = docModel.getSelectedNodes2()[0];

    if (node != null) {
      XNode xNode = node.getXNode();
      if (xNode != null) {
        // set the new reference in the VID field
        com.lanvebex.vpm.base.util.VpmUtilities.setAttributeValue(V_ID, "ENOVIA_VPMTPDocumentMaster", xNode, reference);
        // create a new subtype and a new relation
        docModel.newWPReference(node);
      }
    }
  }

  /**
   * Ask if you wish to continue.
   */
  private boolean agreeToContinue() {
    int response;

    String buttonText[] = { BaseLanguage.getWidgetsString("Button_OK"), BaseLanguage.getWidgetsString("Button_Cancel") };

    // Button 0 is OK; any other result, including closing the dialog, counts as refusal.
    response = CATJOvalButtonPane.createCATJOvalButtonPanel(CommonSupport.getMainFrame(), buttonText, 0, 2, -1, VpmLanguage.VPMInstanceEditorRB.getString("new.wp.ref.prompt.text"), VpmLanguage.VPMInstanceEditorRB.getString("new.wp.ref.prompt.title"), null);

    return response == 0;
  }

  public void stop() {

    CommonSupport.hideWaitingCursor();
  }

}
