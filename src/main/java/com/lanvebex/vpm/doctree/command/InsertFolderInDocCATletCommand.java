/*
 * Runs a dialog-driven command that creates a folder under the node selected in the document tree.
 * initialize binds the catlet's view and document model into the inherited views and models slots.
 * start checks the selected node with a CommandManager, then builds a dialog holding a folder
 * attribute form and two radio groups, one for link type and one for reference or instance
 * attachment. On OK, actionPerformed passes the new folder node, the parent and both choices to
 * DocumentModel.addNewFolder and ends the command, and stop disposes the dialog. initialize must
 * run before getXNode, getTitle or start, because they read models[0].
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.CommandManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InsertFolderInDocCATletCommand
    extends Command
    implements ActionListener {

  /**
   * Created in start; while it is null, actionPerformed does nothing.
   */
  protected OKCancelCommandDialog dialog = null;
  private final String dialogTitle = VpmLanguage.VPMInstanceEditorRB.getString(
      "InsertFolderInDocViewCommandTitle");
  protected AttributCustoView myViewAttribut = null;
  protected AttributsCustoModel myModelAttribut = null;
  /**
   * Built in initialize from the catlet's client id and server host.
   */
  private SearchController qryCtrl;
  /**
   * Given to the attribute view as its controller in start; its attributPerformed is empty.
   */
  protected AttributsManager manager;
  /**
   * Checks the selected node for the "insert" operation and supplies the error text shown when the
   * check fails.
   */
  protected CommandManager myManager;

  /** radio buttons for relation type selection */
  JRadioButton representationLink;
  /**
   * Its isSelected value is passed to addNewFolder as the documentation-versus-representation
   * choice.
   */
  JRadioButton documentationLink;
  /**
   * Its isSelected value becomes the attachment flag, but only when the parent is a part or
   * product instance.
   */
  JRadioButton refConnected;
  JRadioButton instanceConnected;

  /** radio buttons labels */
  private static final String LINK_TYPE_LABEL = VpmLanguage.VPMProductEditorRB.getString(
      "LinkType.DialogItem");
  private static final String DOCUMENTATION_LABEL = VpmLanguage.VPMProductEditorRB.getString(
      "Documentation.DialogButton");
  private static final String REPRESENTATION_LABEL = VpmLanguage.VPMProductEditorRB.getString(
      "Representation.DialogButton");
  private static final String ATTACHED_TO_LABEL = VpmLanguage.VPMProductEditorRB.getString(
        "AttachedTo.DialogItem");
  private static final String REFCONNECT_LABEL = VpmLanguage.VPMProductEditorRB.getString(
        "Reference.DialogButton");
  private static final String IICONNECT_LABEL = VpmLanguage.VPMProductEditorRB.getString(
        "Instance.DialogButton");

  public InsertFolderInDocCATletCommand() {
    super();
    // One slot each, filled by initialize with the catlet's view and its document model.
    this.models = new Model[1];
    this.views = new ViewInterface[1];
    this.myManager = new CommandManager("insert");
  }

  /**
   * Appends the selected node's Name to the localized title, e.g. title "Insert Folder" and node
   * "Bracket" give "Insert Folder Bracket"; with no selection only the title is returned.
   */
  public String getTitle() {
    if (this.getXNode() != null) {
      return (this.dialogTitle + " " + this.getXNode().Name);
    }
    else {
      return (this.dialogTitle);
    }
  }

  /**
   * Reads the model's selection on each call, so the title, the check in start and the parent used
   * on OK all follow the current first selected node. Returns null when the array or its first
   * entry is null.
   */
  public XNode getXNode() {
    if ( ( (DocumentModel) this.models[0]).getSelectedNodes2() != null &&
        ( (DocumentModel) this.models[0]).getSelectedNodes2()[0] != null) {
      return ( (DocumentModel) this.models[0]).getSelectedNodes2()[0].getXNode();
    }
    else {
      return null;
    }
  }

  public void initialize() {
    this.views[0] = this.getMasterCATlet().getView();
    this.models[0] = ( (DocCATlet) this.getMasterCATlet()).getDocumentModel();
    this.qryCtrl = new SearchController(this.getMasterCATlet().getClientID(),
                                        this.getMasterCATlet().getServerHost());
    // Attribute events from the view are ignored here.
    this.manager = new AttributsManager() {
      public void attributPerformed(attributEvent attributEvent) {
      };
    };
  }

  public void start() {
    // A rejected node shows the manager's error and fires UNSELECTED, so the command ends without
    // building a dialog.
    if (!this.myManager.isValidCommand(this.getXNode())) {
      CATJOptionPane.showMessageDialog((Component) this.getMasterCATlet(), this.myManager.getError(), this.getTitle(),
                                       CATJOptionPane.ERROR_MESSAGE);
      this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }
    this.dialog = new OKCancelCommandDialog((Component) this.getMasterCATlet(), this.getTitle());

    // A new attribute model and view are made on each start, so values from a previous run do not
    // carry over.
    this.myModelAttribut = new AttributsCustoModel();
    this.myViewAttribut = new AttributCustoView("", this.myModelAttribut,
                                                "ENOVIA_VPMTPFolderVersion",
                                                "CATVpmVDACreate", "Folders");
    this.myViewAttribut.InitializeView();
    this.myViewAttribut.setControlers(this.dialog, this.manager, true, null);
    this.myViewAttribut.setVisibleToolBar(false);

    /** add documentation and representation options */
    documentationLink = new JRadioButton(DOCUMENTATION_LABEL,true);
    representationLink = new JRadioButton(REPRESENTATION_LABEL,false);
    ButtonGroup group = new ButtonGroup();
    group.add(documentationLink);
    group.add(representationLink);

    JPanel jp = new JPanel();
    JLabel jl = new JLabel(LINK_TYPE_LABEL +"    ");
    jp.add(jl);
    jp.add(documentationLink);
    jp.add(representationLink);

    refConnected = new JRadioButton(REFCONNECT_LABEL, true);
    instanceConnected = new JRadioButton(IICONNECT_LABEL, false);
    ButtonGroup group2 = new ButtonGroup();
    group2.add(refConnected);
    group2.add(instanceConnected);

    JPanel jpRef = new JPanel();
    JLabel refTag = new JLabel(ATTACHED_TO_LABEL +"    ");
    jpRef.add(refTag);
    jpRef.add(refConnected);
    jpRef.add(instanceConnected);

    // Reference stays the selected attachment even when the group is hidden.
    refConnected.setSelected(true);
    // the reference/instance choice only applies to instances
    if (!(this.getXNode().Type.equals("VPMBOPartInstance") || this.getXNode().
								       Type.equals("VPMBOProductInstance"))) {
    	// The components are hidden, not left out, so refConnected is always set when
    	// actionPerformed reads it.
    	refTag.setVisible(false);
	refConnected.setVisible(false);
	instanceConnected.setVisible(false);
    }

    JPanel jpOK = new JPanel();
    // Stacks vertically the attribute form, a blank spacer label, the link type row and the
    // attachment row.
    jpOK.setLayout(new BoxLayout(jpOK, BoxLayout.Y_AXIS));
    jpOK.add(this.myViewAttribut);
    jpOK.add(new JLabel(" "));
    jpOK.add(jp);
    jpOK.add(jpRef);

/** OK starts disabled */
    dialog.OKButton.setEnabled(false);

    this.dialog.getContentPane().add("Center", jpOK);

    // Closing the dialog is tied to stopping this command.
    this.dialog.stopCommandOnClose(this);
    // Only the OK button is wired to actionPerformed.
    this.dialog.OKButton.addActionListener(this);

    this.dialog.linkToComponent(this.getMasterCATlet());
    this.dialog.centerDialog();
    this.dialog.show();
  }

  public void actionPerformed(ActionEvent ev) {
    // Type names the attribute view uses to build the new folder's XNode.
    final String[] strType = new String[] {"ENOVIA_VPMTPFolderMaster", "ENOVIA_VPMTPFolderVersion"};
    if (dialog != null) {
      // The dialog is hidden whatever the source. Only OK creates a folder, and either way
      // UNSELECTED is fired to end the command.
      this.dialog.setVisible(false);
      if (ev.getSource() == dialog.OKButton) {
        XNode node = this.myViewAttribut.getXNode(strType);
        // Defaults to true, meaning reference attachment, for parents other than part or product
        // instances, where the choice was hidden.
        boolean type = true;
        if(this.getXNode().Type.equals("VPMBOPartInstance")||this.getXNode().Type.equals("VPMBOProductInstance"))
          type = this.refConnected.isSelected();
        ( (DocumentModel) this.models[0]).addNewFolder(node, this.getXNode(),this.documentationLink.isSelected(),type);
      }
      this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

  }

  public void stop() {
    // myViewAttribut is set only after start has built the dialog, so a non-null value means there
    // is a dialog to detach and dispose.
    if (this.myViewAttribut != null) {
      this.dialog.OKButton.removeActionListener(this);
      this.dialog.unlinkToComponent(this.getMasterCATlet());
      this.dialog.dispose();
    }
  }

  public void cleanup() {
  }

  public void suspend() {
  }

  public void resume() {
  }

}
