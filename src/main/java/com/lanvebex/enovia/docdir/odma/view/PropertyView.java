/*
 * Lists the attributes of one document revision in a non-modal, read-only table of names and
 * values. setViewDefaults reloads the rows from the attribute set cached in the CATlet's table
 * model. displayPanel sizes and shows the dialog, and OK disposes it.
 */
package com.lanvebex.enovia.docdir.odma.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.SimpleAttributeSet;

import org.omg.CORBA.Any;

/**
 * ODMA property registry: the attributes of one document revision (master, revision and
 * preferred iteration, as the ODMA table model merges them), shown read only.
 */
public class PropertyView extends JDialog implements ActionListener
{
  private DocumentCATlet theCATlet;
  /**
   * Both column headers are empty strings and every cell refuses editing, so the table only
   * displays values.
   */
  private DefaultTableModel propertyModel = new DefaultTableModel(new Object[] { "", "" }, 0) {
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  private JButton okButton = new JButton(EnoviaLanguage.DocumentDirectorRB.getString("CmdOK"));

  public PropertyView(DocumentCATlet catlet)
  {
    super(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("showHideProp"), false);
    theCATlet = catlet;
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(okButton);
    okButton.addActionListener(this);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JScrollPane(new JTable(propertyModel)), BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Fills the view with the attributes of the document of this number and revision; a document
   * that is not found leaves the view empty.
   */
  public void setViewDefaults(String docID, String revNum)
  {
    // Rows are cleared first, so a revision without cached attributes leaves an empty table
    // instead of the previous document's values.
    propertyModel.setRowCount(0);
    SimpleAttributeSet attrSet = theCATlet.getTableModel().getCachedMasterAttrSet(docID, revNum);
    if (attrSet == null)
      return;
    Enumeration names = attrSet.getAttributeNames();
    while (names.hasMoreElements()) {
      Object name = names.nextElement();
      Object value = attrSet.getAttribute(name);
      // CORBA Any values are converted to text and trimmed. Any other value goes through
      // String.valueOf, so a null value shows as "null".
      String text = (value instanceof Any) ? VpmUtilities.convertAnyToString((Any) value).trim()
                                           : String.valueOf(value);
      propertyModel.addRow(new Object[] { name.toString(), text });
    }
  }

  public void displayPanel()
  {
    setSize(400, 400);
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    // dispose releases the window; a later displayPanel call shows it again with the rows it still
    // holds.
    dispose();
  }
}
