/*
 * Collects a package path, a document name and a description, and on OK turns the package into a
 * checked-in document linked to the action node through the work items model. The browse button
 * fills the path, and fills the name only when it is empty. The import button runs importPackage
 * with the waiting cursor shown and closes the dialog only when that returns true, so a failed
 * import leaves the typed values in place for another try. Subclasses can override importPackage
 * to act after a successful import.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.util.SmartBOMImportUtil;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Import of a Smart BOM package on an action: the package (a self-extracting archive holding the
 * BOM) is stored as a document, checked in, and attached to the action.
 */
public class WISmartBOMView extends JDialog implements ActionListener
{
  protected Trace WITrace = Trace.getInstance("ActionTrace");

  /**
   * Action node that the new document is attached to; subclasses read it too.
   */
  protected WITreeNode actionNode;
  protected WIModel wiModel;
  private JTextField packageField = new JTextField(30);
  private JTextField nameField = new JTextField(30);
  private JTextField descriptionField = new JTextField(30);
  private CATJOvalButton browseButton = new CATJOvalButton(EnoviaLanguage.LCASmartBOMRB.getString("SearchButton"));
  private CATJOvalButton importButton = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("OK"));
  private CATJOvalButton cancelButton = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));

  /**
   * @param owner the frame of the dialog
   * @param title the title of the dialog
   * @param actionNode the action the package is attached to
   * @param wiModel the work items model
   */
  public WISmartBOMView(Frame owner, String title, WITreeNode actionNode, WIModel wiModel)
  {
    // Modeless, so the owner frame stays usable while the dialog is open.
    super(owner, title, false);
    this.actionNode = actionNode;
    this.wiModel = wiModel;

    // Labels and fields sit in two one-column grids, so each label lines up with the field added
    // at the same position; adding to one grid without the other shifts every row below.
    JPanel labels = new JPanel(new GridLayout(0, 1));
    JPanel fields = new JPanel(new GridLayout(0, 1));
    labels.add(new JLabel(EnoviaLanguage.LCASmartBOMRB.getString("SmartBOMPackages")));
    JPanel packagePanel = new JPanel(new BorderLayout());
    packagePanel.add(packageField, BorderLayout.CENTER);
    packagePanel.add(browseButton, BorderLayout.EAST);
    fields.add(packagePanel);
    labels.add(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("docNameTag")));
    fields.add(nameField);
    labels.add(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("docDescTag")));
    fields.add(descriptionField);

    JPanel form = new JPanel(new BorderLayout(5, 5));
    form.add(labels, BorderLayout.WEST);
    form.add(fields, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(importButton);
    buttons.add(cancelButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(form, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);

    browseButton.addActionListener(this);
    importButton.addActionListener(this);
    cancelButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == browseButton) {
      JFileChooser chooser = new JFileChooser();
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        File file = chooser.getSelectedFile();
        packageField.setText(file.getPath());
        // Keeps a name the user already typed; only an empty name takes the file name, e.g.
        // bom.exe.
        if (nameField.getText().trim().length() == 0)
          nameField.setText(file.getName());
      }
    }
    else if (e.getSource() == importButton) {
      CommonSupport.showWaitingCursor();
      boolean done = importPackage();
      CommonSupport.hideWaitingCursor();
      // On failure the dialog stays open with its fields untouched.
      if (done)
        dispose();
    }
    else if (e.getSource() == cancelButton)
      dispose();
  }

  /**
   * Stores the package as a document of the document directory and attaches it to the action.
   * @return false when the package holds no BOM or the document could not be made
   */
  protected boolean importPackage()
  {
    // The package must be an existing regular file, and unzipExe, extracting into the temporary
    // location, must return a non-empty string; otherwise the user gets the error message and
    // nothing is created.
    File file = new File(packageField.getText().trim());
    if (!file.isFile() || SmartBOMImportUtil.unzipExe(file.getPath(), SmartBOMImportUtil.getTempLocPath()).length() == 0) {
      CommonSupport.sendNonAckMessage(1, EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"));
      return false;
    }
    String name = nameField.getText().trim();
    if (name.length() == 0)
      name = file.getName();
    String description = descriptionField.getText().trim();

    DocumentModel documentModel = new DocumentCATlet().getDocumentModel();
    // The returned name replaces the typed one, so the later steps and the trace line use whatever
    // checkIfDocNameExists gives back.
    name = SmartBOMImportUtil.checkIfDocNameExists(name, documentModel);
    XNode[] document = SmartBOMImportUtil.createBO2(name, description, documentModel);
    // No document means no check-in and no attachment, and no message is shown here.
    if (document == null || document.length == 0)
      return false;
    // Splits the path for checkIn: /data/pkg/bom.exe gives the directory /data/pkg/ with the
    // separator kept and the file name bom.exe; a bare file name has no parent and gives an empty
    // directory.
    String directory = file.getParent() == null ? "" : file.getParent() + File.separator;
    if (!SmartBOMImportUtil.checkIn(document, directory, file.getName(), documentModel, description))
      return false;

    XNode doc = document[0];
    // The attachment is built from the last Node of the first returned XNode.
    WITreeNode attachment = new WITreeNode(doc.Nodes[doc.Nodes.length - 1]);
    // The action comes first in the pair given to addAttachments and the new document second.
    wiModel.addAttachments(new WITreeNode[] { actionNode, attachment });
    WITrace.println("WISmartBOMView: " + name + " attached to " + actionNode.getName(), 5);
    return true;
  }
}
