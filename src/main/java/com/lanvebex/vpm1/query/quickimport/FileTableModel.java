/*
 * Swing table model of the files chosen for import, one ImportFile per row, with number, path and
 * status columns. addFile appends rows numbered from one, and removal renumbers the rows after it,
 * so each number stays equal to its row index plus one. setStatus assigns import results to rows
 * by position. Column names and the imported label are looked up once from language resources and
 * cached in static fields shared by all instances.
 */
package com.lanvebex.vpm1.query.quickimport;

import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportStatus;
import com.lanvebex.vpm1.query.quickimport.gui.QILang;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel {
  
  private Vector _fileVec = new Vector();

  public FileTableModel() {
  }

  public int getRowCount() {
    return _fileVec.size();
  }

  public int getColumnCount() {
    return COLUMN_COUNT;
  }

  public Object getValueAt(int row, int col) {
    ImportFile file = getFileAt(row);

    // A row or column out of range returns null instead of throwing.
    if (file == null || col < 0 || col >= COLUMN_COUNT)
      return null;

    switch(col) {
      case FILE_NUMBER_COLUMN:
	return new Integer(file.getNumber());
      case FILE_PATH_COLUMN:
	return file.getPath();
      case FILE_STATUS_COLUMN:
	return file.getStatus();
      default:
	return null;
    }
  }

  /**
   * Its parameter order differs from TableModel.setValueAt(Object, int, int), so a JTable does not
   * call it; the number column is ignored.
   */
  public void setValueAt(int row, int col, String value) {
    ImportFile file = getFileAt(row);

    if (file == null || col < 0 || col >= COLUMN_COUNT)
      return;

    switch(col) {
      case FILE_PATH_COLUMN:
	file.setPath(value);
        break;
      case FILE_STATUS_COLUMN:
        file.setStatus(value);
        break;
      default:
        break;
    }
  }

  public Class getColumnClass(int c) {
    return _columnTypes[c];
  }

  // column names are looked up lazily from the language resources
  public String getColumnName(int col) {
    // The names are resolved on first use and then shared by every instance through the static
    // array.
    if (_columnNames == null) {
      _columnNames = new String[_columnLangKeys.length];
      for (int i = 0; i < _columnLangKeys.length; i++)
        _columnNames[i] = QILang.getWgtString(_columnLangKeys[i]);
    }
    return _columnNames[col];
  }
  
  public void addFile(String path) {
    int pos = _fileVec.size();
    // For example, the third file added gets number 3 at row 2.
    ImportFile f = new ImportFile(pos + 1, path);
    _fileVec.add(f);
    fireTableRowsInserted(pos, pos); // one row
  }
  
  public ImportFile getFileAt(int row) {
    return (row < 0 || row >= _fileVec.size())? null : (ImportFile)_fileVec.get(row);
  }
  
  public ImportFile[] getAllFiles() {
    ImportFile[] a = new ImportFile[_fileVec.size()];
    _fileVec.toArray(a);
    return a;
  }
  
  public void removeAllFiles() {
    int prevSize = _fileVec.size();
    _fileVec.removeAllElements();
    // Fires only when rows existed, since an empty list has no range 0 to -1 to report.
    if (prevSize > 0)
      fireTableRowsDeleted(0, prevSize - 1);
  }

  public void removeFileAt(int pos) {
    if (pos >= _fileVec.size())
      return;
    
    _fileVec.removeElementAt(pos);
    fireTableRowsDeleted(pos, pos);
    
    // For example, removing row 1 of four renumbers the files now at rows 1 and 2 to 2 and 3.
    for (int i = pos; i < _fileVec.size(); i++)
      ((ImportFile)_fileVec.get(i)).setNumber(i + 1);
  }

  public void setStatus(QuickImportStatus[] status) {
    int n = _fileVec.size();
    // Results are matched to rows by position, and s counts the results used. With three files and
    // one result, file 1 gets that result and files 2 and 3 get the imported label with an empty
    // error; a null or empty array marks every file imported.
    int s = 0, ns = (status == null)? 0 : status.length;

    if (l_imported == null)
      l_imported = QILang.getWgtString("l_imported");

    for (int i = 0; i < n; i++) {
      ImportFile file = (ImportFile)_fileVec.get(i);
      String oldStatus = file.getStatus();

      String newStatus = l_imported;
      String errmsg = "";

      if (s < ns) {
	newStatus = status[s]._errnum;
	errmsg = status[s]._errmsg;
	s++;
      }

      file.setStatus(newStatus);
      file.setError(errmsg);

      // Only a status change fires a cell update; a changed error message alone fires nothing.
      if (!oldStatus.equals(newStatus))
        fireTableCellUpdated(i, FILE_STATUS_COLUMN);
    }
  }

  /**
   * Entries follow the column constants: Integer for number, String for path and status.
   * integerClass and stringClass have no initializer of their own, so the values cached here stay.
   */
  private static Class[] _columnTypes = new Class[] {
    FileTableModel.integerClass == null ? (integerClass = classForName("java.lang.Integer")) : FileTableModel.integerClass,
    FileTableModel.stringClass == null ? (stringClass = classForName("java.lang.String")) : FileTableModel.stringClass,
    FileTableModel.stringClass == null ? (stringClass = classForName("java.lang.String")) : FileTableModel.stringClass
  };

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing core class becomes an Error, so it needs no checked handling in the static
      // initializer.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static String[] _columnLangKeys = {
    "h_fileNumber", "h_filePath", "h_fileStatus"
  };
  private static String[] _columnNames = null;

  private static String l_imported = null;
  
  public static final int FILE_NUMBER_COLUMN = 0;
  public static final int FILE_PATH_COLUMN = 1;
  public static final int FILE_STATUS_COLUMN = 2;
  public static final int COLUMN_COUNT = 3;

  static Class integerClass;
  static Class stringClass;

}
