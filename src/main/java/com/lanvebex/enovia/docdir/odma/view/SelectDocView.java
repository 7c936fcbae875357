/*
 * Searches documents by number and lets the user pick one for an ODMA request. The constructor
 * builds and shows the dialog itself, and because it is non-modal, the answer reaches the CATlet
 * afterwards through its dialog-done flag and return code rather than through a return value.
 * Find, by button or Enter, clears the CATlet's table model and asks it for documents matching a
 * document-master query node whose V_ID is the typed text. OK turns the selected row into a
 * TechpubFile. OK, Cancel and closing the window all end in finish.
 */
package com.lanvebex.enovia.docdir.odma.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.odma.model.ODMASubModel;
import com.lanvebex.enovia.docdir.odma.model.TechpubFile;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * ODMA document selection: the documents whose number matches the field are listed from the
 * ODMA table model of the CATlet; OK gives the selected document to the CATlet as its selected
 * file with the dialog return "OK", Cancel or closing returns "ODM_E_APPSELECT".
 */
public class SelectDocView extends JDialog implements ActionListener
{
  private DocumentCATlet theCATlet;
  private ODMASubModel tableModel;
  private JTextField docIdField = new JTextField(20);
  private JButton findButton = new JButton(EnoviaLanguage.DocumentDirectorRB.getString("searchCommand"));
  private JButton okButton = new JButton(EnoviaLanguage.DocumentDirectorRB.getString("CmdOK"));
  private JButton cancelButton = new JButton(EnoviaLanguage.DocumentDirectorRB.getString("CmdCancel"));
  private JTable table;

  /**
   * Builds the view on the ODMA table model of the CATlet and shows it.
   */
  public SelectDocView(DocumentCATlet catlet)
  {
    super(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("searchCommand"), false);
    theCATlet = catlet;
    // The table model is the CATlet's own, so each search replaces whatever rows that model held.
    tableModel = catlet.getTableModel();

    table = new JTable(tableModel);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // the last columns hold the nodes of the row, not text
    for (int i = 0; i < ODMASubModel.maxColumns; i++)
      table.getColumnModel().getColumn(i).setPreferredWidth(ODMASubModel.masterColumnWidths[i]);

    JPanel findPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    findPanel.add(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel")));
    findPanel.add(docIdField);
    findPanel.add(findButton);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(findPanel, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    findButton.addActionListener(this);
    docIdField.addActionListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        finish("ODM_E_APPSELECT");
      }
    });

    setSize(600, 400);
    setLocationRelativeTo(getOwner());
    // The dialog is shown last, so every listener is attached before the user can act.
    setVisible(true);
  }

  /**
   * Lists again the documents whose number matches the text of the field.
   */
  public void findDocuments()
  {
    DocumentNode docNode = new DocumentNode(new XNode(),
      new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
    // The typed number is trimmed and stored as V_ID of an otherwise blank document master node.
    docNode.setStringValue("V_ID", docIdField.getText().trim());
    XNode xNode = new XNode(docNode.getNode().Name, "CATIEnovDocManager",
                            new Node[] { docNode.getNode() });
    // Old rows are dropped before the search so results for an earlier number don't remain.
    tableModel.setRowCount(0);
    tableModel.findDocuments(xNode);
  }

  /**
   * @return the document of the selected row, or null if no row is selected.
   */
  public TechpubFile getSelectedFile()
  {
    int row = table.getSelectedRow();
    // No selection returns null, which makes OK do nothing and keeps the dialog open.
    if (row < 0)
      return null;
    // Only the number, the value in column 1 and the revision are taken from the row; the other
    // TechpubFile fields are empty strings or null. The cells are cast to String, so these columns
    // must hold strings.
    TechpubFile file = new TechpubFile((String) tableModel.getValueAt(row, ODMASubModel.docIdIndex),
                                       (String) tableModel.getValueAt(row, 1),
                                       "", "", "", "", null, null, "", "");
    file.setRevNum((String) tableModel.getValueAt(row, ODMASubModel.revNumIndex));
    return file;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    if (src == findButton || src == docIdField) {
      // The wait cursor is shown only while the search runs.
      CommonSupport.showWaitingCursor();
      findDocuments();
      CommonSupport.hideWaitingCursor();
    }
    else if (src == okButton) {
      TechpubFile file = getSelectedFile();
      if (file == null)
        return;
      theCATlet.SetSelectedFile(file);
      finish("OK");
    }
    else if (src == cancelButton)
      finish("ODM_E_APPSELECT");
  }

  private void finish(String dlgReturn)
  {
    // The done flag and the return code are both set before the dialog is disposed.
    theCATlet.setDlgDone(true);
    theCATlet.setDlgReturn(dlgReturn);
    dispose();
  }
}
