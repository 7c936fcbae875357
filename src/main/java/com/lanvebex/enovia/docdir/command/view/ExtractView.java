/*
 * Asks for an extraction target directory and file name. The directory starts at the user's home
 * and can be picked through a directories-only chooser. The name can be prefilled from a document
 * node or disabled. Callers read both fields back, trimmed, through getDir and getFile.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks where a document file is extracted to: a local directory (with a browse button) and a file
 * name, which starts as the last checked-in name of the file.
 */
public class ExtractView extends JPanel implements ActionListener, ViewInterface {

  private JTextField tfDir = new JTextField(30);
  private JTextField tfFile = new JTextField(30);
  private JButton bBrowse = new JButton("...");

  public ExtractView() {
    setLayout(new BorderLayout());
    JPanel labels = new JPanel(new GridLayout(2, 1));
    labels.add(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("chooseFileTag")));
    labels.add(new JLabel(""));
    JPanel fields = new JPanel(new GridLayout(2, 1));
    JPanel dirPanel = new JPanel(new BorderLayout());
    dirPanel.add(tfDir, BorderLayout.CENTER);
    dirPanel.add(bBrowse, BorderLayout.EAST);
    fields.add(dirPanel);
    fields.add(tfFile);
    add(labels, BorderLayout.WEST);
    add(fields, BorderLayout.CENTER);
    // The directory starts as the user's home folder, taken from the standard user.home property.
    tfDir.setText(System.getProperty("user.home"));
    bBrowse.addActionListener(this);
  }

  /** Fills the file name with the last checked-in name of the document file. */
  public void setData(DocumentNode fileNode) {
    if (fileNode == null)
      return;
    // A missing V_last_ci_name value gives an empty name rather than the text "null"; a null node
    // leaves the previous name in place.
    String name = fileNode.getValue("V_last_ci_name");
    tfFile.setText(name == null ? "" : name);
  }

  /** Turns the file name field on or off (off when several files are extracted at once). */
  public void setTFFile(boolean enabled) {
    // Disabling only greys the field out; getFile still returns its text.
    tfFile.setEnabled(enabled);
  }

  public String getDir() {
    return tfDir.getText().trim();
  }

  public String getFile() {
    return tfFile.getText().trim();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() != bBrowse)
      return;
    // The chooser starts in the directory typed in the field and allows only directories;
    // cancelling leaves the field as it was.
    JFileChooser fc = new JFileChooser(new File(getDir()));
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null)
      tfDir.setText(fc.getSelectedFile().getPath());
  }

  public void propertyChange(java.beans.PropertyChangeEvent e) {
  }

  public Component getGUI() {
    return this;
  }
}
