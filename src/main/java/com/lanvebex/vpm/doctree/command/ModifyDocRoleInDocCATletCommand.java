/*
 * Lets the user change the role (primary, secondary or none) of the selected document node in the
 * document tree. initialize must run before start, because start and the helpers read the model
 * from models[0]. start records the node's link type and refuses assembly parts not controlled by
 * ENOVIA when the node is exposed as geometry. Otherwise it opens an OK/Cancel dialog whose radio
 * buttons are preselected from the parent node's type. On OK, actionPerformed builds a replacement
 * node, calls modifyCurrentRole on the model and fires two document events. Every call to
 * actionPerformed ends the command with an UNSELECTED event.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ModifyDocRoleInDocCATletCommand extends Command implements ActionListener {

  /*----------------
   * New Command
   * ---------------
   */
  protected DocumentModel myDocModel;
  private LogonEvent logon;

  /*-----------------------------------------
   * Variable : data
   * =================
   */

  private int linkType = 1;
  private boolean havetoUpdate = false;

  /*---------------------------------------------------------
   * Variable : GUI
   * =================
   * Modify Role variable
   */
  JRadioButton primaryRole;
  JRadioButton secondaryRole;
  JRadioButton noRole;

  /*-------------------
   * static data
   *-------------------
   */
  private static final String PRIMARY_LABEL = VpmLanguage.VPMProductEditorRB.getString("Primary.DialogButton");
  /**
   * Labels are read from the resource bundle once, when the class loads, and are shared by every
   * dialog this command opens.
   */
  private static final String SECONDARY_LABEL = VpmLanguage.VPMProductEditorRB.getString("Secondary.DialogButton");
  private static final String NOROLE_LABEL = VpmLanguage.VPMProductEditorRB.getString("NoRole.DialogButton");

  /**
   * Variable required by the GUI
   * ================================
   */

  private OKCancelCommandDialog dialog;

  /*----------------------------------
   * Constructor
   * ===============
   */
  public ModifyDocRoleInDocCATletCommand()
  {
    // One-slot arrays whose contents are filled in by initialize, not here.
    views = new ViewInterface[1];
    models = new Model[1];
  }

  /*---------------------------------
   * Start Command
   * =================
   */
  public void start()
  {

    // Only the first selected node is used; start indexes it without a null check, so it relies on
    // a selection existing.
    DocumentModel docModel = ((DocumentModel) models[0]);
    DocTreeNode node = docModel.getSelectedNodes2()[0];

    // The link type is saved now so actionPerformed can map it for modifyCurrentRole and put it
    // back on the new node.
    setLink(node);

    //Check that part is CATIA
    if (docModel.isExposedAsGeometryByDoc(node)) {
      // When the parent is a Primary or Secondary grouping node, the part that owns the attributes
      // is the grandparent in the tree.
      XNode nodeXNode = node.getParentXNode();
      if (nodeXNode.Type.equals("Primary") || nodeXNode.Type.equals("Secondary"))
        nodeXNode = ((DocTreeNode) node.getParent().getParent()).getXNode();
      String partType = VpmUtilities.getAttributeValue("V511_PartType", "ENOVIA_VPMPartMaster", nodeXNode);
      String controlledByType = VpmUtilities.getAttributeValue("V511_ControlledBy", "ENOVIA_VPMPartMaster", nodeXNode);
      // Refusal case: an Assembly part whose V511_ControlledBy is anything other than "ENOVIA"
      // gets an error box, the command is unselected, and no dialog is built.
      if ("Assembly".equals(partType) && !"ENOVIA".equals(controlledByType)) {
        String message = VpmLanguage.VPMDocumentRB.getString("ControlledByCATIANoDocModify");
        String title = VpmLanguage.VPMProductEditorRB.getString("errorTitle.DialogTitle");
        CATJOvalButtonPane.showMessageDialog(CommonSupport.getMainFrame(), message, title, JOptionPane.ERROR_MESSAGE);
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        return;
      }
    }

    // Creates a Dialog
    dialog = new OKCancelCommandDialog ((Component)getMasterCATlet() , getTitle() );
    // Closing the dialog stops this command, and both buttons route to actionPerformed, which
    // tells them apart by event source.
    dialog.stopCommandOnClose(this);
    dialog.OKButton.addActionListener((ActionListener) this);
    dialog.cancelButton.addActionListener((ActionListener) this);
    dialog.linkToComponent((Component)getMasterCATlet());

    /************************
     * Modify Role Begin
     ************************/

    primaryRole   = new JRadioButton(PRIMARY_LABEL, false);
    secondaryRole = new JRadioButton(SECONDARY_LABEL, false);
    noRole        = new JRadioButton(NOROLE_LABEL,false);

    // The group keeps the three choices exclusive, and the preselection below always sets one, so
    // getRole sees exactly one selected button.
    ButtonGroup roleGroup = new ButtonGroup();
    roleGroup.add(primaryRole);
    roleGroup.add(secondaryRole);
    roleGroup.add(noRole);

    JPanel roleSelectionPanel = new JPanel();
    roleSelectionPanel.add(primaryRole);
    roleSelectionPanel.add(secondaryRole);
    roleSelectionPanel.add(noRole);

    DocTreeNode parentTreeNode = (DocTreeNode)node.getParent();

    if (parentTreeNode != null) {

      Node pNode = parentTreeNode.getNode();

      // The current role comes from the parent's type: a "Primary" parent selects primary,
      // "Secondary" selects secondary, and any other type, or no parent, selects no role.
      if (pNode.Type.equals("Primary")) {
        primaryRole.setSelected(true);
      } else if (pNode.Type.equals("Secondary")) {
        secondaryRole.setSelected(true);
      } else {
        noRole.setSelected(true);
      }
    } else {
      noRole.setSelected(true);
    }
    
    JPanel panel2 = new JPanel();
    
    panel2.add(roleSelectionPanel); 

    dialog.add(panel2);

    /************************
     * Modify Role End
     ************************/

    dialog.centerDialog();
    dialog.show();
  }


  /*---------------------------------
   * initialize Command
   * =================
   */
  public void initialize()
  {
    models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
    views[0] = ((DocCATlet) getMasterCATlet()).getView();
  }

  public void stop()
  {
  }
  public void cleanup()
  {
  }
  public void suspend()
  {
  }
  public void resume()
  {
  }


  /*-----------------------------------
   * actionPerformed management
   * ================================
   */
  public void actionPerformed(ActionEvent e)
  {
    // Only the OK button does work; Cancel, or a null dialog, falls through to the UNSELECTED
    // event at the end.
    if (dialog != null && e.getSource() == dialog.OKButton) {

      DocumentModel docModel = (DocumentModel) models[0];
      System.out.println("\n!!!!!!!!!actionPerformed ModifyDocRoleCommand!!!!!!!!!");
      dialog.setVisible(false);

      if (docModel.getSelectedNodes2() != null && docModel.getSelectedNodes2()[0] != null) {

        Vector childNodes = new Vector(1);

        XNode nodeParent = docModel.getSelectedNodes2()[0].getParentXNode();
        // Role 0 (no role) attaches the new node under getParent(), which becomes the origin when
        // the current parent is a role grouping node; a real role keeps the current parent XNode.
        if (getRole() == 0) {
          childNodes.addElement(new DocTreeNode(getXNode(), getParent(), docModel.getOrigin()));
        } else {
          childNodes.addElement(new DocTreeNode(getXNode(), nodeParent, docModel.getOrigin()));
        }

        // Lock status is read for the new node before any event carries it to listeners.
        updateLockStatus((DocTreeNode) childNodes.elementAt(0));
        
        // Link type is swapped for the model call: 1 becomes 2, 2 becomes 1, and any other value
        // gives 2.
        int _type = 2;
        if(linkType==1) _type = 2;
        if(linkType==2) _type = 1;

        // Events fire only when the model reports success; on failure the dialog is already hidden
        // and only UNSELECTED follows.
        if (docModel.modifyCurrentRole(getRole(), getParent(), getXNode(), _type))
        {
          System.out.println("****After modifyCurrentRole is OK");

          DocTreeNode nodesAdded[] = new DocTreeNode[childNodes.size()];
          System.out.println(" *** Number of children is: " + childNodes.size());

          for (int i=0 ; i < childNodes.size() ; i++ ) {
            nodesAdded[i] = (DocTreeNode)childNodes.elementAt(i);
          }
          DocTreeNode[] selectedNode = new DocTreeNode[1];
          selectedNode[0] = docModel.getSelectedNodes2()[0];

          // Event type 5 carries the node selected before the change; type 2 then carries the new
          // node and the chosen role.
          docModel.fireDocumentEvent(new DocumentEvent(ModifyDocRoleInDocCATletCommand.this , selectedNode, 5));

          // The new node gets the original, unswapped link type saved in start.
          nodesAdded[0].setTypeLink(linkType);

          docModel.fireDocumentEvent(new DocumentEvent(ModifyDocRoleInDocCATletCommand.this, null, getRole(), nodesAdded, 2));
        }
      }
    }
    // Runs for every button press, so the command ends whether OK succeeded, failed or was
    // cancelled.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * A null node is skipped rather than queried.
   */
  private void updateLockStatus(DocTreeNode node) {
    if (node != null)
      node.setLockStatus(BOLockStatusUtility.getLockStatus(node.getXNode()));
  }

  /*-----------------------------------
   * return Title
   * ================================
   */
  public String getTitle() { return VpmLanguage.VPMProductEditorRB.getString("SelectRole"); }

  /*-----------------------------------
   * return Child
   * ================
   */
  public XNode getXNode()
  {
    // Gives the selected node's XNode, or the model's origin when nothing is selected.
    DocumentModel docModel = (DocumentModel) models[0];
    if (docModel.getSelectedNodes2() != null)
      if (docModel.getSelectedNodes2()[0] != null)
        return docModel.getSelectedNodes2()[0].getXNode();
    return docModel.getOrigin();
  }

  /*-----------------------------------
   * return Parent
   * ================
   */

  public XNode getParent()
  {
    // Gives the selected node's parent XNode, except that a Primary or Secondary grouping parent,
    // or no selection at all, yields the model's origin.
    XNode parent = null;
    DocumentModel docModel = (DocumentModel) models[0];

    if (docModel.getSelectedNodes2() != null && docModel.getSelectedNodes2()[0] != null) {
      parent = docModel.getSelectedNodes2()[0].getParentXNode();
      if (parent.Type.equals("Primary") || parent.Type.equals("Secondary")) {
        parent = docModel.getOrigin();
        System.out.println("****The type is: " + parent.Type + " How to get parent?****");
      }
    } else
      parent = docModel.getOrigin();
    return parent;
  }

  /*-----------------------------
   * return the selected role
   * --------------------------------
   */

  private int getRole()
  {
    // Maps the dialog to a role code: primary 1, secondary 2, otherwise 0; the buttons exist only
    // after start has built the dialog.
    if (primaryRole.isSelected())
    {
      return 1;
    } else if (secondaryRole.isSelected())
    {
      return 2;
    }
    return 0;
  }

  private void setLink(DocTreeNode node) {
    // Copies the node's link type into linkType, replacing the default of 1.
    linkType = node.getTypeLink();
  }  
}
