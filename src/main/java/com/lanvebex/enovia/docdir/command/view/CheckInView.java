/*
 * Collects the check-in choices for one document file and writes them back into a
 * CheckInInformation. setInformation fills the fields from the information and snapshots the
 * editable text. getInformation copies the fields back into that same object, so it must follow
 * setInformation or it returns null. The format can be derived from the file extension through the
 * portal MIME registry, either on demand or when a file is browsed or its path is confirmed with
 * Enter. Two disable methods lock either the file choice alone or all the descriptive fields.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * This view is displayed when a file is checked in: where the file is (local machine, server or
 * other: URL / external document), its path, its format and sub-format, the iteration summary,
 * whether a new iteration is generated, whether the local file is deleted afterwards and the vault
 * the file is stored in.
 */
public class CheckInView extends JPanel implements ActionListener, ViewInterface {

  /**
   * The three location labels come from the message bundle and are both the list items and the
   * values getFileSelection returns, so comparisons must use these same constants.
   */
  public static final String FILE_ON_LOCAL_MACHINE = EnoviaLanguage.getDocMessage("checkin_local");
  public static final String FILE_ON_SERVER = EnoviaLanguage.getDocMessage("checkin_server");
  public static final String FILE_OTHER = EnoviaLanguage.getDocMessage("checkin_other");
  /** Name of the open command among the MIME commands of a format. */
  public static String nls_open = "Open";

  public JList _fileLocationJList = new JList(new String[] { FILE_ON_LOCAL_MACHINE, FILE_ON_SERVER, FILE_OTHER });
  public JCheckBox cbGenIter = new JCheckBox(EnoviaLanguage.getDocMessage("checkin_geniter"), true);
  public JCheckBox cbDelFile = new JCheckBox(EnoviaLanguage.getDocMessage("checkin_delfile"), false);

  private DocumentModel model;
  private CheckInInformation info;
  private JTextField tfFile = new JTextField(30);
  private JButton bBrowse = new JButton("...");
  private JTextField tfFormat = new JTextField(20);
  private JLabel lSubFormat = new JLabel(EnoviaLanguage.getDocMessage("checkin_subformat"));
  private JTextField tfSubFormat = new JTextField(20);
  private JTextArea iterArea = new JTextArea(3, 30);
  private JCheckBox vaultChkBox = new JCheckBox(EnoviaLanguage.getDocMessage("checkin_vault"), true);
  private JComboBox vaultCBox = new JComboBox();
  /** The path, format and summary as last set by setInformation, to tell whether the user changed them. */
  private String initialState = "";

  public CheckInView(DocumentModel model) {
    this.model = model;
    setLayout(new BorderLayout());
    _fileLocationJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _fileLocationJList.setSelectedIndex(0);
    _fileLocationJList.setVisibleRowCount(3);

    JPanel filePanel = new JPanel(new BorderLayout());
    filePanel.add(tfFile, BorderLayout.CENTER);
    filePanel.add(bBrowse, BorderLayout.EAST);
    bBrowse.addActionListener(this);
    tfFile.addActionListener(this);

    JPanel fields = new JPanel(new GridLayout(0, 1));
    fields.add(new JScrollPane(_fileLocationJList));
    fields.add(filePanel);
    fields.add(labelled(EnoviaLanguage.getDocMessage("checkin_format"), tfFormat));
    JPanel sub = new JPanel(new BorderLayout());
    sub.add(lSubFormat, BorderLayout.WEST);
    sub.add(tfSubFormat, BorderLayout.CENTER);
    fields.add(sub);
    fields.add(cbGenIter);
    fields.add(cbDelFile);
    JPanel vault = new JPanel(new BorderLayout());
    vault.add(vaultChkBox, BorderLayout.WEST);
    vault.add(vaultCBox, BorderLayout.CENTER);
    fields.add(vault);
    add(fields, BorderLayout.NORTH);
    add(new JScrollPane(iterArea), BorderLayout.CENTER);

    // A null model gives an empty vault list; otherwise the combo holds the model's vault names in
    // order.
    String[] vaults = model == null ? new String[0] : model.getVaultNames();
    for (int i = 0; i < vaults.length; i++)
      vaultCBox.addItem(vaults[i]);
  }

  private static JPanel labelled(String label, Component c) {
    JPanel p = new JPanel(new BorderLayout());
    p.add(new JLabel(label), BorderLayout.WEST);
    p.add(c, BorderLayout.CENTER);
    return p;
  }

  /** Shows the check-in information: file, format, sub-format, vault. */
  public void setInformation(CheckInInformation i) {
    // info is replaced even by null, which makes getInformation return null until a non-null
    // object is set again.
    info = i;
    if (i == null)
      return;
    String dir = i.getOriginalDirectory();
    String name = i.getOriginalFilename();
    if (name != null && name.length() > 0)
      tfFile.setText(dir == null || dir.length() == 0 ? name : new File(dir, name).getPath());
    if (i.getFormat() != null)
      tfFormat.setText(i.getFormat());
    if (i.getSubMimeType() != null)
      tfSubFormat.setText(i.getSubMimeType());
    if (i.getVaultName() != null && i.getVaultName().length() > 0)
      vaultCBox.setSelectedItem(i.getVaultName());
    if (i.getIterationSummary() != null)
      iterArea.setText(i.getIterationSummary());
    // Only the OTHER location is ever selected here; a local or server file keeps whatever
    // selection the list already had.
    if (i.getIsURL() || i.isExternalDoc())
      _fileLocationJList.setSelectedValue(FILE_OTHER, true);
    // The snapshot is taken after every field is filled, so the values just loaded do not count as
    // user changes.
    initialState = state();
  }

  /** @return the check-in information updated with what the user entered */
  public CheckInInformation getInformation() {
    if (info == null)
      return null;
    // For OTHER (URL or external document) no path or host is written; only format, sub-format,
    // summary, iteration flag and vault are copied.
    if (!FILE_OTHER.equals(getFileSelection())) {
      // The entered path is split into parent and name: "/tmp/a.doc" gives "/tmp" and "a.doc",
      // while a bare "a.doc" has no parent and gets "" as its directory. Original and current
      // directory and name receive the same values.
      File file = new File(getFileName());
      info.setOriginalDirectory(file.getParent() == null ? "" : file.getParent());
      info.setOriginalFilename(file.getName());
      info.setDirectory(file.getParent() == null ? "" : file.getParent());
      info.setFilename(file.getName());
      try {
        // When the local host name can't be resolved, the original host keeps its previous value.
        info.setOriginalHost(java.net.InetAddress.getLocalHost().getHostName());
      } catch (java.net.UnknownHostException e) {
      }
    }
    // getFormat may derive the format from the extension as a side effect, so the format field can
    // change during this call.
    info.setFormat(getFormat());
    info.setSubMimeType(tfSubFormat.getText().trim());
    info.setIterationSummary(getiterAreaText());
    info.setGenIteration(cbGenIter.isSelected());
    // The vault name is written only while its check box is ticked; otherwise the information
    // keeps the vault it already had.
    if (isvaultChkBoxSelected())
      info.setVaultName(getvaultCBoxSelectedItem());
    return info;
  }

  private String state() {
    // The four texts are joined with newlines, so moving text from one field to the next still
    // changes the string. The vault and check boxes are not part of the snapshot.
    return tfFile.getText() + "\n" + tfFormat.getText() + "\n" + tfSubFormat.getText() + "\n" + iterArea.getText();
  }

  /** @return true when the user changed the file, the format or the iteration summary */
  public boolean isDirty2() {
    return !state().equals(initialState) || cbGenIter.isSelected();
  }

  /** @return where the file is: FILE_ON_LOCAL_MACHINE, FILE_ON_SERVER or FILE_OTHER */
  public String getFileSelection() {
    Object sel = _fileLocationJList.getSelectedValue();
    // No selection is reported as the local machine.
    return sel == null ? FILE_ON_LOCAL_MACHINE : sel.toString();
  }

  /** @return the format (MIME type); when none is entered, the one of the file extension */
  public String getFormat() {
    // Only an empty format (after trimming) triggers derivation; a typed format is kept.
    if (tfFormat.getText().trim().length() == 0)
      updateFormat();
    return tfFormat.getText().trim();
  }

  /** Sets the format to the MIME type of the extension of the file. */
  public void updateFormat() {
    String file = getFileName();
    if (file.length() == 0)
      return;
    // The extension is whatever follows the last dot, so "report.pdf" gives "pdf". A name without
    // a dot has lastIndexOf -1, so the whole name is looked up. An unknown extension falls back to
    // application/octet-stream; an empty path leaves the format as it was.
    String extension = file.substring(file.lastIndexOf('.') + 1);
    PortalMIMETypes mtype = PortalRegistry.getMIMETypesForExtension(extension);
    tfFormat.setText(mtype != null ? mtype.getType() : "application/octet-stream");
  }

  public String getFileName() {
    return tfFile.getText().trim();
  }

  public void setFileText(String text) {
    tfFile.setText(text == null ? "" : text);
  }

  public String getiterAreaText() {
    return iterArea.getText();
  }

  public boolean isvaultChkBoxSelected() {
    return vaultChkBox.isSelected();
  }

  public String getvaultCBoxSelectedItem() {
    Object item = vaultCBox.getSelectedItem();
    return item == null ? "" : item.toString();
  }

  public JTextField GetFormatTextField() {
    return tfFormat;
  }

  public JTextField GetSubFormatTextField() {
    return tfSubFormat;
  }

  public JLabel GetSubFormatLabel() {
    return lSubFormat;
  }

  /** The file is given by its caller: only the local machine can be chosen, the path is fixed. */
  public void disableNewFileTab() {
    // Local machine is selected before the list is locked, so getInformation treats the fixed path
    // as a local file.
    _fileLocationJList.setSelectedValue(FILE_ON_LOCAL_MACHINE, true);
    _fileLocationJList.setEnabled(false);
    tfFile.setEditable(false);
    bBrowse.setEnabled(false);
  }

  /** Only the iteration summary and options stay editable: file, location and format are fixed. */
  public void disableAllFields2() {
    disableNewFileTab();
    tfFormat.setEditable(false);
    tfSubFormat.setEditable(false);
    vaultChkBox.setEnabled(false);
    vaultCBox.setEnabled(false);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == bBrowse) {
      // The chooser opens in the folder of the current path, or in its default folder when the
      // path is empty.
      JFileChooser fc = new JFileChooser(getFileName().length() == 0 ? null : new File(getFileName()).getParentFile());
      fc.setDialogTitle(EnoviaLanguage.DocumentDirectorRB.getString("chooseFileTag"));
      if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {
        tfFile.setText(fc.getSelectedFile().getPath());
        // A newly chosen file always gets the format of its extension, replacing any typed format.
        // Pressing Enter in the path field does the same through updateFormat.
        tfFormat.setText("");
        updateFormat();
      }
    } else if (e.getSource() == tfFile) {
      updateFormat();
    }
  }

  public void propertyChange(java.beans.PropertyChangeEvent e) {
  }

  public Component getGUI() {
    return this;
  }
}
