/*
 * Handles the two copy commands of the multi-value table's popup menu. It tells them apart by
 * comparing the menu item's action command with the same localized strings the menu labels use.
 * "Copy with header" builds tab-separated text of the header row and the selected cells and puts
 * it on the system clipboard. "Copy" gathers the non-empty cell strings, removes duplicates and
 * stores them in the sheet editor's local clipboard, together with the index of the matching sheet
 * column. Both commands reject any selection that is not a contiguous rectangle.
 */
package com.lanvebex.vpm.sheeteditor.model.objects;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

class CopyActionListener implements ActionListener 
 {
/**
 * Used both as the clipboard contents and as its owner.
 */
private StringSelection stsel;
 
 MVAValuesTable table;
 
 /**
  * Identifies the sheet column the copied values belong to. It is matched against the sheet's
  * column list in the plain Copy branch.
  */
 ColumnDescription mvaColDesc = null;
 
  public CopyActionListener (MVAValuesTable inTable, ColumnDescription inMvaColDesc) 
  {
    table = inTable;
    
    mvaColDesc = inMvaColDesc;
  }
  
  public void actionPerformed (ActionEvent e)
  {
    // The cast requires the event source to be a JMenuItem, as with the two items that
    // MVAValuesDialog registers this listener on.
    JMenuItem o = (JMenuItem)e.getSource();
    
    // A JMenuItem's action command defaults to its label text. The label came from the same bundle
    // key, so the two strings match.
    if (o.getActionCommand().equals(VpmLanguage.VPMSheetEditorRB.getString("Contextual.CopyWithHeader")))
    {

      StringBuffer  sbf=new StringBuffer();
      // Check to ensure we have selected only a contiguous block of cells
      int numcols=table.getSelectedColumnCount();
      int numrows=table.getSelectedRowCount();
      int[] rowsselected=table.getSelectedRows();
      int[] colsselected=table.getSelectedColumns();
      // The selection is a contiguous block only when the span from first to last index equals
      // count - 1 in both directions, e.g. rows 2,3,4 give 4-2 = 3-1. An empty selection is
      // rejected first, before any index is read.
      if (rowsselected.length==0 || colsselected.length==0 || !((numrows-1==rowsselected[rowsselected.length-1]-rowsselected[0]  && numrows==rowsselected.length) &&
         (numcols-1==colsselected[colsselected.length-1]-colsselected[0] && numcols==colsselected.length)))
      {
        // Shows the error with no parent component. Nothing is copied and the selection is kept.
        JOptionPane.showMessageDialog(null, VpmLanguage.VPMSheetEditorRB.getString("Error.CopySelection"), VpmLanguage.VPMSheetEditorRB.getString("Error.TITLECopySelection"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      
      // Header values are taken in selected-column order and separated by tabs, with no trailing
      // tab.
      for (int j=0;j<numcols;j++) 
      {
        sbf.append(table.getTableHeader().getColumnModel().getColumn(colsselected[j]).getHeaderValue());
        if(j<numcols-1) sbf.append("\t");
      }
      sbf.append("\n");
      // Example: a 2x2 selection gives "H1\tH2\nv1\tv2\nv3\tv4\n", with a newline after every row,
      // the last one included.
      for (int i=0;i<numrows;i++) 
      {
        for (int j=0;j<numcols;j++) 
        {
          // StringBuffer.append(Object) writes "null" for a null cell.
          sbf.append(table.getValueAt(rowsselected[i],colsselected[j]));
          if(j<numcols-1) sbf.append("\t");
        }
        sbf.append("\n");
      }
      stsel  = new StringSelection(sbf.toString());
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel,stsel);
      
      
      // Clears any column index that an earlier plain Copy recorded.
      table.getSheetEditor().setCopiedColumns(null);
        
      table.getSheetEditor().clearSelection();
    }
    
    else if (o.getActionCommand().equals(VpmLanguage.VPMSheetEditorRB.getString("Contextual.Copy")))
    {
      
      // The local clipboard is emptied before validation, so a rejected selection still discards
      // the previous contents.
      Vector localClipboard = table.getSheetEditor().getLocalClipboard();
      localClipboard.clear();
            
      // Check to ensure we have selected only a contiguous block of cells
      int numcols=table.getSelectedColumnCount();
      int numrows=table.getSelectedRowCount();
      int[] rowsselected=table.getSelectedRows();
      int[] colsselected=table.getSelectedColumns();
      if (rowsselected.length==0 || colsselected.length==0 || !((numrows-1==rowsselected[rowsselected.length-1]-rowsselected[0]  && numrows==rowsselected.length) &&
         (numcols-1==colsselected[colsselected.length-1]-colsselected[0] && numcols==colsselected.length)))
      {
        JOptionPane.showMessageDialog(null, VpmLanguage.VPMSheetEditorRB.getString("Error.CopySelection"), VpmLanguage.VPMSheetEditorRB.getString("Error.TITLECopySelection"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      
      Vector mvaCopyVector = new Vector();
      for (int i=0;i<numrows;i++) 
      {
        for (int j=0;j<numcols;j++) 
        {
          // Each cell here must be a non-null String, because the cast and isEmpty call rely on
          // it.
          String cellValue = (String)table.getValueAt(rowsselected[i],colsselected[j]);
          if(!cellValue.isEmpty()) 
          {
            mvaCopyVector.add(cellValue);
          }
        }
      }
      
      // Reached when every selected cell is empty. Only the message is shown, and the local
      // clipboard stays empty.
      if (mvaCopyVector.isEmpty())
      {
        JOptionPane.showMessageDialog(null, VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.EmptyCellsCopied"), VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.EmptyCellsCopiedTitle"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      
      // Finds the first sheet column with the same name, entity, attribute name and realtype. If
      // none matches, the index stays -1.
      int colIndexSelected = -1;
      for(int i = 0 ; i<table.getSheetEditor().getSheetModel().getListOfColumns().size() ; i++)
      {
        ColumnDescription columnDescription = table.getSheetEditor().getSheetModel().getColumnDescription(i);
        if(mvaColDesc.getName().equals(columnDescription.getName()) && 
           mvaColDesc.getEntity().equals(columnDescription.getEntity()) && 
           mvaColDesc.getAttribute().attributename.equals(columnDescription.getAttribute().attributename) &&
           mvaColDesc.getAttribute().realtype.equals(columnDescription.getAttribute().realtype))
        {
          {
            colIndexSelected = i;
            break;
          }
        }
      }
      
      // With no matching column, nothing is stored and the selection is left as it is.
      if(colIndexSelected != -1 )
      {
        // Remove duplicates
        removeDuplicates(mvaCopyVector);
        // The whole value list is stored as a single clipboard element.
        localClipboard.addElement(mvaCopyVector);
        int[] columnnumbers = new int[1];
        columnnumbers[0] = colIndexSelected;
        // Records the one target column index that goes with the stored values.
        table.getSheetEditor().setCopiedColumns(columnnumbers);
        table.getSheetEditor().clearSelection();
      }
      
    }

  }
  
  /**
   * Removes equal strings in place in O(n²) time and keeps the first occurrence and its order.
   * Example: ["a","b","a","a"] becomes ["a","b"]. The elements must be Strings.
   */
  public void removeDuplicates(Vector vector)
  {
    for(int j = 0 ; j<vector.size() ;j++)
    {
      for(int k=0; k<vector.size(); k++)
      {
        if(j!=k)
        {
          if(((String)vector.elementAt(j)).equals((String)vector.elementAt(k)))
          {
            vector.removeElementAt(k);
            // recheck the element that moved into position k
            k--;
          }
        }
      }
    }
  }
}
