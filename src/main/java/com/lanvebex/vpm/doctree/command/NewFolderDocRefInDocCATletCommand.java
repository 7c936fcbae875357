/*
 * Asks the user for a folder document reference string and stores it on the selected node. start
 * reads the first selected node and shows an input box. A non-blank, trimmed entry is written as a
 * CORBA Any into the V_ID attribute of the first entry in the node's XNode Nodes array. The node
 * then gets link type 2 and is handed to the model's newReference. initialize must run first so
 * models[0] is set, and the command always ends by firing UNSELECTED.
 */
package com.lanvebex.vpm.doctree.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import java.awt.Component;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class NewFolderDocRefInDocCATletCommand extends Command {

  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("NewFolderDocRefDialogTitle");
  private DocTreeNode selectedNode;

  public Component getGUI() {
    return views[0].getGUI();
  }

  public NewFolderDocRefInDocCATletCommand() {
    views = new ViewInterface[1];
    models = new Model[1];
  }

  public void initialize() {
    models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
    views[0] = getMasterCATlet().getView();
  }

  public void start() {
    // Only the first selected node is used; with no selection the dialog is skipped.
    if (((DocumentModel) models[0]).getSelectedNodes2() != null)
      selectedNode = ((DocumentModel) models[0]).getSelectedNodes2()[0];
    if (selectedNode != null) {
      String str = CATJOvalButtonPane.showInputDialog((Component) getMasterCATlet(), VpmLanguage.VPMInstanceEditorRB.getString("line_input_folder_doc_reference"));

      // A null result (dialog dismissed) or a blank entry changes nothing.
      if (str != null) {
        str = str.trim();
        if (str.length() > 0) {
          // Only the first entry of the XNode's Nodes array is searched for the V_ID attribute.
          ProductAttribute arr[] = selectedNode.getXNode().Nodes[0].AttributeList;

          for (int i = 0; i < arr.length; i++)
            if (arr[i].Name.equals("V_ID"))
              try {
                Any any = ORB.init().create_any();

                // Get attribute length

                short attrLength = 80;
                String macroType = null;
                String instanceType = null;
                AttributsCustoModel acm = new AttributsCustoModel();

                if (macroType != null) {
                  attrLength = acm.getAttributeIDL("V_ID", "ENOVIA_VPMTPDocumentMaster", "create").DBLength;
                }

                // With macroType null, attrLength keeps its value of 80; for example, a
                // 100-character entry keeps only its first 80 characters.
                if (str.length() > attrLength) {
                  str = str.substring(0, attrLength);
                }
                // The converted Any replaces the one just created from the ORB.
                any = VpmUtilities.convertStringToAny(str);

                arr[i].Value = any;
              } catch (org.omg.CORBA.SystemException e) {
                e.printStackTrace();
              }
          // Runs once after the loop, so the reference is created even if no V_ID attribute was
          // found.
          selectedNode.setTypeLink(2);
          ((DocumentModel) models[0]).newReference(selectedNode);
        }
      }
    }
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop() {
  }

  public void cleanup() {
  }

  public void suspend() {
  }

  public void resume() {
  }
}
