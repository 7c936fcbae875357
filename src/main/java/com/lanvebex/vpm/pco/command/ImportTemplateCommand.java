/*
 * Lets the user import the components of a chosen template into the current PRC, in two dialogs.
 * In the first dialog the user searches and picks a product root, which is then loaded as a
 * template through the master catlet. The command then reads the first-level nodes of the template
 * and of the PRC and decides whether a primary structure must be chosen. It then shows a second
 * dialog with optional radio buttons, an all-children checkbox and the template tree. OK imports
 * the selected nodes one server call at a time and reloads the PRC, while Cancel only reloads the
 * PRC. The shared vectors and GCoSelectionPath are filled by event handlers, and cleanup detaches
 * every listener and empties them.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/*
 * Importing the components of a template into a PRC
 */
public class ImportTemplateCommand extends Command implements ActionListener, ListSelectionListener,
    productComponentEventListener {

  /** The query manager **/
  protected SearchController myQryCtrl;
  /** The dialog for choosing the template **/
  private OKCancelCommandDialog myDialog;
  /**
   * This is the second dialog, built by gcoTemplate; its OK and Cancel buttons are handled in
   * actionPerformed.
   */
  private OKCancelCommandDialog gcoToChoose;
  private JPanel jpanel1;
  private JPanel jpanel11;
  private JPanel jpanel3;
  private JPanel jpanel22;
  private JScrollPane jpanel2;
  
  private JCheckBox allChildrenCheckBox;
  private CheckBoxListener myListener = new CheckBoxListener();
  private MyTreeListener templateTreeListener = new MyTreeListener();
  /**
   * The buttons are rebuilt by radioButton from primaryGCos, and each one uses a node Name as its
   * action command, which actionPerformed matches back to a node.
   */
  private JRadioButton[] GCoButtons;
  private ButtonGroup group = null;
  private Border etched = BorderFactory.createEtchedBorder();

  /**
   * This is set by getInfoOfInputPRC. While it is null, OK and Cancel in the second dialog skip
   * both the import and the reload.
   */
  private XNode PRCroot = null;
  private XNode PrimaryGCoOnPRC = null;
  private String PRCName = null;
  /**
   * In all-children mode this collects the leaves of every selected path, with each node stored
   * once.
   */
  private Vector leafNodes = new Vector();

  private Vector prcFirstLevelNodes = new Vector();
  private Vector templateFirstLevelNodes = new Vector();
  /**
   * After setPrimaryGCos this may be the same Vector object as templateFirstLevelNodes, so
   * removals from one show in the other.
   */
  private Vector primaryGCos = new Vector();
  private XNode primaryGCo = null;
  /**
   * This is true only when no first-level PRC node is marked primary and setPrimaryGCos left at
   * least one candidate. It decides whether the radio panel is shown and whether its selection is
   * read.
   */
  private boolean showSelectPrimary = false;
  private productComponent[] selection;
  /**
   * This holds TreePath objects taken from the product component model. It is refreshed on every
   * GCO select or unselect event.
   */
  private Vector GCoSelectionPath;

  private PCoCATlet catlet;
  private JTree templateTree;
  private DefaultTreeModel templateModel;

  public void initialize() {

  }

  /**
   * The SearchController is created only while myQryCtrl is null, so it is kept if the command
   * restarts. The search is limited to one object type, and OK stays disabled until valueChanged
   * sees a selection. The dialog takes the catlet's size and screen position when the catlet is
   * visible, and 800x500 otherwise.
   */
  public void start() {
    PCoCATlet catl = (PCoCATlet) this.getMasterCATlet();
    catlet = (PCoCATlet) this.getMasterCATlet();
    catlet.getProductComponentModel().addProductComponentEventListener(this);
    catl.displayStatusBarMessage(" ");
    CommonSupport.showWaitingCursor();
    if (myQryCtrl == null) {
      myQryCtrl = new SearchController(catl.getClientID(), catl.getServerHost());
      String[] myIdlTypes = {
        "ENOVIA_VPMProductRootClass"
      };

      myQryCtrl.addSelectionListener(this);
      myQryCtrl.setListOfTypes(myIdlTypes);
      myQryCtrl.setCurrentObjectType(myIdlTypes[0]);
    }
    CommonSupport.hideWaitingCursor();
    myDialog =
        new OKCancelCommandDialog(
            catl,
            VpmLanguage.VPMProductEditorRB.getString("templateChooserName.DialogTitle"));
    // Closing this dialog stops the command.
    myDialog.stopCommandOnClose(this);
    myDialog.OKButton.addActionListener(this);
    myDialog.OKButton.setEnabled(false);
    myDialog.add("Center", myQryCtrl.getGUI());
    myDialog.linkToComponent(catl);
    myDialog.centerDialog();
    if (catl.isShowing() && catl.isVisible()) {
      myDialog.setSize(catl.getSize());
      myDialog.setLocation(catl.getLocationOnScreen());
    } else {
      myDialog.setSize(new Dimension(800, 500));
    }
    myDialog.show();
  }

  public void stop() {

  }

  public void suspend() {
    this.stop();
  }

  /**
   * Nothing in this class sets myDialog back to null, so start runs again only if resume is called
   * before the first start.
   */
  public void resume() {
    if (myDialog == null) {
      this.start();
    }
  }

  /**
   * Only the template chooser is detached and disposed here; gcoToChoose and the other listeners
   * stay in place.
   */
  public void removeTemplateChooser() {
    if (myQryCtrl != null) {
      myQryCtrl.removeSelectionListener(this);
    }
    if (myDialog != null && getMasterCATlet() != null) {
      myDialog.OKButton.removeActionListener(this);
      myDialog.unlinkToComponent(getMasterCATlet());
      myDialog.dispose();
    }
  }

  /**
   * Both dialogs are torn down only while a master catlet exists, because unlinkToComponent needs
   * it. The model, tree and checkbox listeners are removed, and every shared vector is emptied so
   * a later run starts clean.
   */
  public void cleanup() {

    if (myQryCtrl != null) {
      myQryCtrl.removeSelectionListener(this);
    }
    if (myDialog != null && getMasterCATlet() != null) {
      myDialog.OKButton.removeActionListener(this);
      myDialog.unlinkToComponent(getMasterCATlet());
      myDialog.dispose();
    }
    if (gcoToChoose != null && getMasterCATlet() != null) {
      gcoToChoose.OKButton.removeActionListener(this);
      gcoToChoose.cancelButton.removeActionListener(this);
      gcoToChoose.unlinkToComponent(getMasterCATlet());
      gcoToChoose.dispose();
    }

    if (primaryGCos != null) {
      primaryGCos.removeAllElements();
    }

    if (leafNodes != null) {
      leafNodes.removeAllElements();
    }

    if (GCoSelectionPath != null) {
      GCoSelectionPath.removeAllElements();
    }

    if (catlet != null) {
      if (catlet.getProductComponentModel() != null) {
        catlet.getProductComponentModel().removeProductComponentEventListener(this);
      }
    }

    if (templateTree != null) {
      templateTree.removeTreeSelectionListener(templateTreeListener);
    }

    if (allChildrenCheckBox != null) {
      allChildrenCheckBox.removeItemListener(myListener);
    }

    if (templateFirstLevelNodes != null) {
      templateFirstLevelNodes.removeAllElements();
    }

    if (prcFirstLevelNodes != null) {
      prcFirstLevelNodes.removeAllElements();
    }

    if (primaryGCo != null) {
      primaryGCo = null;
    }

  }

  /**
   * Enable the OK button only if a selection is performed
   */
  public void valueChanged(ListSelectionEvent lse) {

    // OK follows whether the search result selection is empty.
    if (myQryCtrl.getSelection().size() == 0) {
      myDialog.OKButton.setEnabled(false);
    } else {
      myDialog.OKButton.setEnabled(true);
    }
  }

  /**
   * The source is compared with three buttons in turn. The radio buttons also send events here,
   * but they match none of the branches, so a click on one does nothing until OK is pressed.
   */
  public void actionPerformed(ActionEvent e) {

    if (e.getSource().equals(myDialog.OKButton)) {

      // Only the first selected result is used, and the last entry of its Nodes array supplies the
      // template UUID.
      XNode res = (XNode) myQryCtrl.getSelection().elementAt(0);
      if (res != null) {

        ((PCoCATlet) getMasterCATlet())
           .loadTemplate(res.Nodes[res.Nodes.length - 1].UUID);
        // The order matters. setPrimaryGCos, called from getInfoOfInputPRC, reads
        // templateFirstLevelNodes, and gcoTemplate needs the templateModel that
        // getInfoOfTemplateTree sets.
        getInfoOfTemplate();
        getInfoOfInputPRC();
        getInfoOfTemplateTree();

        gcoTemplate();
      }

      // The chooser is disposed even when the selected element is null.
      removeTemplateChooser();
    } else if (e.getSource().equals(gcoToChoose.OKButton)) {
      if (PRCroot != null) {
        if (getShowSelectPrimary()) {
          // The chosen button's action command is a node Name, and the first candidate with an
          // equal Name becomes primaryGCo. If no button is chosen, primaryGCo keeps its previous
          // value, which starts as null.
          if (group.getSelection() != null) {
            String primaryString = (group.getSelection()).getActionCommand();
            for (int i = 0; i < primaryGCos.size(); i++) {
              if (primaryString.equals(((XNode)primaryGCos.elementAt(i)).Name)) {
                primaryGCo = ((XNode)primaryGCos.elementAt(i));
                break;
              }
            }
          }
        }

        // In all-children mode the template view expands each selected path into its leaves, and
        // the union is imported. Otherwise the selected paths are reduced by GCoSelectionToImport.
        if (isAllChildrenSelected()) {
          if (GCoSelectionPath != null && !GCoSelectionPath.isEmpty()) {
            for (int i = 0; i < GCoSelectionPath.size(); i++) {
              TreePath path = (TreePath) GCoSelectionPath.elementAt(i);
              catlet.getTemplateComponentView().setLeafNodes(path);
              Vector temp = catlet.getTemplateComponentView().getLeafNodes();
              for (int j = 0; j < temp.size(); j++) {
                TreeNode node = (TreeNode) temp.elementAt(j);
                // When the list is empty the node is added here, and the contains check below then
                // finds it, so each node is added only once.
                if (leafNodes.isEmpty()) {
                  leafNodes.addElement(node);
                }
                if (leafNodes != null && !leafNodes.contains(node)) {
                  leafNodes.addElement(node);
                }
              }
            }
            if (leafNodes != null) {
              for (int i = 0; i < leafNodes.size(); i++) {
                productComponent p1 =
                    (productComponent) leafNodes.elementAt(i);
              }
              executeImport(PRCroot, leafNodes, primaryGCo);

            }
          }
        } else {
          if (GCoSelectionPath != null && !GCoSelectionPath.isEmpty()) {
            executeImport(PRCroot, GCoSelectionToImport(GCoSelectionPath), primaryGCo);

          }
        }
        
      }
      // UNSELECTED ends the command after OK, whether or not anything was imported.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    } else if (e.getSource().equals(gcoToChoose.cancelButton)) {
      if (PRCroot != null) {
        // The PRC is reloaded from its last node's UUID, which replaces the loaded template view.
        byte[] currentUUID = PRCroot.Nodes[PRCroot.Nodes.length - 1].UUID;
        catlet.loadPCo(currentUUID);
      }
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

  }

  /**
   * The dialog title is the localized ImportToPRC text followed by the PRC name. If the template
   * root has no native children, the user gets a message and the command ends without showing the
   * dialog. Otherwise the checkbox goes at the top, and the radio panel (800x240, only when a
   * primary must be chosen) sits above the template tree in the centre.
   */
  public void gcoTemplate() {
    PCoCATlet catl = (PCoCATlet) getMasterCATlet();
    String mytitle =
        VpmLanguage.VPMProductEditorRB.getString("ImportToPRC") + " " + PRCName;
    gcoToChoose = new OKCancelCommandDialog(catl, mytitle);

    gcoToChoose.stopCommandOnClose(this);
    gcoToChoose.OKButton.addActionListener(this);
    // OK is enabled later by the tree listener or the checkbox listener.
    gcoToChoose.OKButton.setEnabled(false);
    gcoToChoose.cancelButton.addActionListener(this);

    if (importedPRCHasGCOs()) {

      jpanel1 = new JPanel();
      jpanel1.setLayout(new BorderLayout());
      jpanel1.setBorder(etched);
      jpanel1.setPreferredSize(new Dimension(800, 60));
      
      allChildrenCheckBox =
          new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("AllChildrenSelected"));
      allChildrenCheckBox.addItemListener(myListener);
      allChildrenCheckBox.setSelected(false);
      jpanel1.add(allChildrenCheckBox, "Center");
      gcoToChoose.add("North", jpanel1);


      jpanel3 = new JPanel();
      jpanel3.setLayout(new BorderLayout());


      if (getShowSelectPrimary() && primaryGCos != null) {
        jpanel2 = new JScrollPane(radioButton(primaryGCos));
        jpanel2.setPreferredSize(new Dimension(800, 240));
        jpanel3.add(jpanel2, "North");
      }

      jpanel3.add(
          ((PCoCATlet) getMasterCATlet()).getTemplateComponentView().getGUI(),
          "Center");
      gcoToChoose.add("Center", jpanel3);
    
      
      gcoToChoose.linkToComponent(catl);
      gcoToChoose.centerDialog();
      if (catl.isShowing() && catl.isVisible()) {
        gcoToChoose.setSize(catl.getSize());
        gcoToChoose.setLocation(catl.getLocationOnScreen());
      } else {
        gcoToChoose.setSize(new Dimension(800, 500));
      }

      gcoToChoose.show();
    } else {
      CommonSupport.sendNonAckMessage(2, VpmLanguage.VPMInstanceEditorRB.getString("NoGCosInTemplate"));
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  /**
   * This is true when the template tree root has at least one native child. It needs the
   * templateModel set by getInfoOfTemplateTree.
   */
  private boolean importedPRCHasGCOs() {
    if (((productComponent) templateModel.getRoot()).getNativeChildCount() > 0) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isAllChildrenSelected() {
    if (allChildrenCheckBox != null) {
      return allChildrenCheckBox.isSelected();
    } else {
      return false;
    }
  }

  /**
   * One radio button is made per node, in a single-column grid, and all share one ButtonGroup so
   * that at most one is chosen. Each uses the node Name as both label and command. If two nodes
   * share a Name, actionPerformed picks the first one.
   */
  public JPanel radioButton(Vector GCos) {
    int numButtons = GCos.size();
    GCoButtons = new JRadioButton[numButtons];
    group = new ButtonGroup();
    String buttonCommand = " ";
    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(0, 1));
    panel.setBorder(
        BorderFactory.createTitledBorder(
            etched,
            VpmLanguage.VPMProductComponentRB.getString("PrimaryComponentStructure")));

    for (int i = 0; i < numButtons; i++) {
      buttonCommand = ((XNode) GCos.elementAt(i)).Name;
      GCoButtons[i] = new JRadioButton(buttonCommand);
      GCoButtons[i].setActionCommand(buttonCommand);
      group.add(GCoButtons[i]);
      GCoButtons[i].addActionListener(this);
      panel.add(GCoButtons[i]);
    }
    return panel;

  }

  public boolean isShowSelectPrimary() {
    return getShowSelectPrimary();
  }

  public void setShowSelectPrimary(boolean showSelectPrimary) {
    this.showSelectPrimary = showSelectPrimary;
  }

  public boolean getShowSelectPrimary() {
    return this.showSelectPrimary;
  }
  
  //--------------------------------------------------------------------------
  // Listener for ALL CHILDREN SELECTED CHECKBOX
  //--------------------------------------------------------------------------
  class CheckBoxListener implements ItemListener {
    /**
     * Checking the box enables OK only when a path is selected, and with no selection leaves OK as
     * it was. Unchecking enables OK when a selection exists and disables it when there is none.
     */
    public void itemStateChanged(ItemEvent e) {
      if (e.getItemSelectable() == allChildrenCheckBox) {
        if (isAllChildrenSelected()) {
          if (GCoSelectionPath != null && !GCoSelectionPath.isEmpty()) {
            gcoToChoose.OKButton.setEnabled(true);
          }
        } else {
          if (GCoSelectionPath != null && !GCoSelectionPath.isEmpty()) {
            gcoToChoose.OKButton.setEnabled(true);
          } else {
            gcoToChoose.OKButton.setEnabled(false);
          }
        }
      }
    }
  }

  class MyTreeListener implements TreeSelectionListener {
    /**
     * OK in the second dialog follows whether the template tree selection is empty.
     */
    public void valueChanged(TreeSelectionEvent e) {
      if (gcoToChoose != null && templateTree != null) {
        if (templateTree.getSelectionModel().isSelectionEmpty()) {
          gcoToChoose.OKButton.setEnabled(false);
        } else {
          gcoToChoose.OKButton.setEnabled(true);
        }
      }
    }
  }

  /**
   * Only the first entry of Nodes is checked, so Nodes must not be empty. A node counts as primary
   * when an attribute named V508_Primary, in any case, has a value that converts to the string
   * "1".
   */
  private boolean isGCOPrimary(XNode xNode) {
    int attrlength = (xNode.Nodes[0].AttributeList).length;
    for (int i = 0; i < attrlength; i++) {
      if (xNode.Nodes[0].AttributeList[i].Name.equalsIgnoreCase("V508_Primary")) {
        if (VpmUtilities.convertAnyToString(xNode.Nodes[0].AttributeList[i].Value)
            .equalsIgnoreCase("1")) {
          return true;
        }
      }
    }
    return false;
  }

  //--------------------------------------------------------------------------
  // getInfoOfInputPRC
  //--------------------------------------------------------------------------
  public void getInfoOfInputPRC() {
    // This reads the PRC root and its first-level PCos. If any of them is already marked primary,
    // no choice is offered; otherwise showSelectPrimary takes the result of setPrimaryGCos. For
    // example, with PRC nodes A and B where B has V508_Primary set to 1, the loop stops at B and
    // showSelectPrimary stays false.
    if (prcFirstLevelNodes != null) {
      prcFirstLevelNodes.removeAllElements();
    }
    setShowSelectPrimary(false);
    PRCroot = ((PCoCATlet) getMasterCATlet()).getPRCroot();
    PRCName = PRCroot.Name;
    prcFirstLevelNodes = ((PCoCATlet) getMasterCATlet()).getProductComponentView().getFirstLevelPCo();
    if (prcFirstLevelNodes != null) {
      //check if one of prcFirstLevelNodes is primary
      boolean founded = false;
      for (int i = 0; i < prcFirstLevelNodes.size(); i++) {
        XNode tmpPrcRoot = (XNode) prcFirstLevelNodes.elementAt(i);
        // PRC nodes with an empty Nodes array are skipped.
        if (tmpPrcRoot.Nodes.length > 0) {
          int attrlength = (tmpPrcRoot.Nodes[0].AttributeList).length;
          for (int j = 0; j < attrlength; j++) {
            if (tmpPrcRoot.Nodes[0].AttributeList[j].Name.equalsIgnoreCase("V508_Primary")) {
              if (VpmUtilities.convertAnyToString(
                  tmpPrcRoot.Nodes[0].AttributeList[j].Value).equalsIgnoreCase("1")) {
                founded = true;
                break;
              }
            }
          }
          if (founded) {
            break;
          }
        }
      }
      if (founded) {
        setShowSelectPrimary(false);
        return;
      } else {
        setShowSelectPrimary(setPrimaryGCos());
        return;
      }
    } else {
      setShowSelectPrimary(setPrimaryGCos());
    }
  }

  //--------------------------------------------------------------------------
  // getInfoOfTemplate
  //--------------------------------------------------------------------------
  public void getInfoOfTemplate() {
    if (templateFirstLevelNodes != null) {
      templateFirstLevelNodes.removeAllElements();
    }
    // The list is replaced by the object that the template view returns.
    templateFirstLevelNodes = ((PCoCATlet) getMasterCATlet()).getTemplateComponentView().getFirstLevelGCo();
  }

  //--------------------------------------------------------------------------
  // setPrimaryGCos
  //--------------------------------------------------------------------------
  public boolean setPrimaryGCos() {
    // This returns false when any first-level PRC node is already primary. Otherwise the
    // candidates are the template's first-level GCos, minus each one whose UUID equals the
    // last-node UUID that getTemplateGCoOnPRC returns for a PRC node. For example, template nodes
    // A, B and C with B already on the PRC give the candidates A and C, and the method returns
    // true. An empty PRC keeps all template nodes.
    if (primaryGCos != null) {
      primaryGCos.removeAllElements();
    }
    if (prcFirstLevelNodes != null && !(prcFirstLevelNodes.isEmpty())) {
      XNode tmpPrimNode = null;
      //check if subNodes of PRC are primary
      for (int i = 0; i < prcFirstLevelNodes.size(); i++) {
        XNode curNode = (XNode) prcFirstLevelNodes.elementAt(i);
        if (isGCOPrimary(curNode)) {
          return false;
        }
      }
      // From here on, removals from primaryGCos also remove from templateFirstLevelNodes.
      primaryGCos = templateFirstLevelNodes;
      for (int i = 0; i < prcFirstLevelNodes.size(); i++) {
        byte[] prcNodeUUID = ((XNode) prcFirstLevelNodes.elementAt(i)).getUUID();
        XNode curTmpOnPRC = null;
        try {
          curTmpOnPRC =
              ((PCoCATlet) getMasterCATlet()).getProductComponentModel().getTemplateGCoOnPRC(
                  prcNodeUUID);
          if (curTmpOnPRC != null) {
            for (int j = 0; j < templateFirstLevelNodes.size(); j++) {
              byte[] currentGco = ((XNode) templateFirstLevelNodes.elementAt(j)).getUUID();
              if (VpmUtilities.areByteArraysEqual(
                  curTmpOnPRC.Nodes[curTmpOnPRC.Nodes.length - 1].UUID,
                  currentGco)) {
                // At most one template entry is removed for each PRC node.
                primaryGCos.removeElementAt(j);
                break;
              }
            }
          }
        } catch (VPMServerException ex) {
          VpmUtilities.displayVPMErrorDialog(ex);
          ex.printStackTrace();
        }
      }
    } else {
      primaryGCos = templateFirstLevelNodes;
    }

    if (primaryGCos.isEmpty()) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * On a GCO select or unselect event, GCoSelectionPath is refreshed from the model. When the
   * model reports no selection at all, the previous paths are kept.
   */
  public void productComponentActionPerformed(VpmNodeEvent myEvt) {
    switch (myEvt.getType()) {
      case VpmNodeEvent.GCO_NODE_SELECTED:
      case VpmNodeEvent.GCO_NODE_UNSELECTED:

        PCoCATlet tmp = (PCoCATlet) getMasterCATlet();
        if (((PCoCATlet) getMasterCATlet())
            .getProductComponentModel()
            .getAllSelectionGCo() != null) {
          GCoSelectionPath =
              ((PCoCATlet) getMasterCATlet())
                  .getProductComponentModel()
                  .getGCoSelectionPath();
          if (GCoSelectionPath != null) {
            GCoSelectionPathHelper(GCoSelectionPath);

          }
        }
        break;
    }
  }

  //--------------------------------------------------------------------------
  // getInfoOfTemplateTree
  //--------------------------------------------------------------------------
  public void getInfoOfTemplateTree() {
    // The template view's top component must be a JTree. Its selection is cleared so the second
    // dialog opens with nothing selected, and the tree is then set back as the view's top
    // component.
    templateTree =
        (JTree) catlet.getTemplateComponentView().getTopComponent();
    templateTree.addTreeSelectionListener(templateTreeListener);
    templateModel = (DefaultTreeModel) templateTree.getModel();
    templateTree.getSelectionModel().clearSelection();
    templateTree.getSelectionModel().resetRowSelection();
    catlet.getTemplateComponentView().setTopComponent(templateTree);
  }

  /**
   * Each selected productComponent is imported onto the PRC root by its last-node UUID. The flag
   * is 1 when the primary node's UUID equals that node or any node on its path to the root, and 0
   * otherwise. For example, with primary P and a selected leaf L, the path is [root, P, L], so the
   * flag is 1. The PRC is reloaded once, after all imports.
   */
  public void executeImport(XNode PCoXnode, Vector GCoSelection, XNode primaryXnode) {

    XNode tempXnode = null;
    XNode tempPrim = null;

    byte[] PRCRoot = PCoXnode.Nodes[PCoXnode.Nodes.length - 1].UUID;

    for (int i = 0; i < GCoSelection.size(); i++) {

      int isPrimary = 0;
      tempXnode =
          ((productComponent) GCoSelection.elementAt(i)).getXNode();
      byte[] GCoUUID = tempXnode.Nodes[tempXnode.Nodes.length - 1].UUID;

      if (primaryXnode != null) {
        byte[] temp = primaryXnode.Nodes[primaryXnode.Nodes.length - 1].UUID;
        // For a path longer than one, every node on it is compared, the root included. A root-only
        // path compares just the node itself.
        if (templateModel.getPathToRoot((TreeNode) GCoSelection.elementAt(i)).length > 1) {
          TreeNode[] nodeSelected =
              new TreeNode[templateModel.getPathToRoot((TreeNode) GCoSelection.elementAt(i)).length];
          nodeSelected = templateModel.getPathToRoot((TreeNode) GCoSelection.elementAt(i));
          // The scan stops at the first match.
          for (int j = 0; (j < nodeSelected.length) && isPrimary != 1; j++) {
            tempPrim =
                ((productComponent) nodeSelected[j]).getXNode();
            if (VpmUtilities.areByteArraysEqual(
                tempPrim.Nodes[tempPrim.Nodes.length - 1].UUID,
                temp)) {
              isPrimary = 1;
            }
          }
        } else {
          if (VpmUtilities.areByteArraysEqual(GCoUUID, temp)) {
            isPrimary = 1;
          }
        }
      }
      try {
        ((PCoCATlet) getMasterCATlet()).getProductComponentModel().importGCoOnPRC(
            PRCRoot,
            GCoUUID,
            (short) isPrimary);
      } catch (VPMServerException ex) {
        VpmUtilities.displayVPMErrorDialog(ex);
        ex.printStackTrace();
      }
    }
    ((PCoCATlet) getMasterCATlet()).loadPCo(PRCRoot);

  }

  /**
   * Each path's last component must be a productComponent, or the cast throws ClassCastException.
   */
  public void GCoSelectionPathHelper(Vector temp) {
    for (int i = 0; i < temp.size(); i++) {
      productComponent node =
          (productComponent) ((TreePath) temp.elementAt(i)).getLastPathComponent();

    }
  }

  public void SelectionToImportToString(Vector temp) {
    for (int i = 0; i < temp.size(); i++) {
      productComponent pComp = (productComponent) temp.elementAt(i);
    }
  }

  /**
   * The argument Vector is changed in place and returned. Paths of length one, which hold only the
   * root, are removed, and each remaining TreePath is replaced by its last component. A selected
   * path and a selected descendant of it both remain and are only printed. For example, the paths
   * [root], [root,A] and [root,A,B] become A and B.
   */
  public Vector GCoSelectionToImport(Vector processThis) {
    //first clean the vector
    for (int i = 0; i < processThis.size(); i++) {
      TreePath tempPath = (TreePath) processThis.elementAt(i);
      if (tempPath.getPathCount() > 1) {
        for (int j = 0; j < processThis.size(); j++) {
          if (i != j) {
            if (tempPath.isDescendant((TreePath) processThis.elementAt(j))) {
              TreePath descendantPath = (TreePath) processThis.elementAt(j);
              String currentString = tempPath.toString();
              String descendantString = descendantPath.toString();
              System.out.println(currentString);
              System.out.println(descendantString);
              productComponent node =
                  (productComponent) tempPath.getLastPathComponent();

            }
          }
        }
      } else {
        processThis.removeElementAt(i);
      }
    }
    // replace each remaining path by its last component
    for (int i = 0; i < processThis.size(); i++) {
      productComponent tempNode =
          (productComponent) ((TreePath) processThis.elementAt(i)).getLastPathComponent();
      processThis.removeElementAt(i);
      processThis.insertElementAt(tempNode, i);
    }

    return processThis;
  }

}
