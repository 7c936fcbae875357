/*
 * Presents a spec object as a read-only Swing TableModel. Rows are filterable items supplied
 * through setFilterables. Columns are the entries of the "listchs" list attribute. Each cell is
 * looked up in the "anarray" attribute, where column c holds a byte array indexed by row, and is
 * shown as "" or "X". setFilterables must be called before rows can be counted or named.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.services.CfgSOManager;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CfgSOAnalysis
  extends CATSpecObject
  implements TableModel {
  /**
   * Column count cache: -1 means not yet read, and after the first read later changes to "listchs"
   * are not picked up.
   */
  int nbCols = -1;
  /**
   * Attr
   * The Feature Uid aray
   */
  CfgSOUuidList analysisArray = null;

  CfgFiltrable[] filterables = null;

  static String strEmpty = "";
  static String strCross = "X";
  static String[] strArray = {
      strEmpty, strCross
  };

  public int getRowCount() {
    // With no filterables set, the model reports -1 rows.
    if (filterables != null) {
      return filterables.length;
    }
    else {
      return -1;
    }
  }

  public int getColumnCount() {
    if (nbCols < 0) {
      nbCols = CfgSOManager.getListSize(this, "listchs");
    }
    return nbCols;

  }

  public String getRowName(int row) {
    return filterables[row].toString();

  }
  
  public Object getRowObject(int row) {
	    return filterables[row];

	  }

  public String getColumnName(int col) {
    // The spec list is 1-based, so table column 0 reads list entry 1.
    return CfgSOManager.getSOListValue(this, "listchs", col + 1).toString();
  }
  
  public Object getColumnObject(int col) {
	    return CfgSOManager.getSOListValue(this, "listchs", col + 1);
	  }

  public Object getValueAt(int rowIndex, int colIndex) {
    // Loaded on the first cell access and then kept for later calls.
    if (null == analysisArray) {
      analysisArray = (CfgSOUuidList)
          CfgSOManager.getSOValue(this, "anarray");
    }
    byte[] ba = analysisArray.elementAt(colIndex);
    // The row's byte indexes strArray: 0 gives "" and 1 gives "X".
    return strArray[ ba[rowIndex]];
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
  }

  public void addTableModelListener(TableModelListener l) {
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public void removeTableModelListener(TableModelListener l) {
  }

  private static Class objectClass;
  public Class getColumnClass(int columnIndex) {
    return ( objectClass == null
     ? (objectClass = classForName("java.lang.Object"))
     : objectClass);
  }

  static Class classForName(String name) {
    try {
        return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

  public void setFilterables( CfgFiltrable[] filterables )
  {
      this.filterables = filterables;

  }

}
