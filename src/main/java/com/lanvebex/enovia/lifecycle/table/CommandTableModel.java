package com.lanvebex.enovia.lifecycle.table;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCondition;
import com.lanvebex.enovia.lifecycle.graph.LifecycleOperation;
import com.lanvebex.enovia.util.EnoviaLanguage;

import javax.swing.table.AbstractTableModel;

/**
 * Data model for a table of operation commands.
 */
public class CommandTableModel
    extends AbstractTableModel {
  /**
   * Operation for which table should be produced.
   *
   */
  private LifecycleOperation operation_ = null;

  /**
   * Column names.
   *
   */
  private String[] columnNames_ = { "", "", "", "" };

  /**
   * Parent component.
   *
   */
  private LifecycleGateSubModel gateSubmodel_ = null;

  /**
   * Trace.
   *
   */
  private Trace LifecycleTableTrace = Trace.getInstance("LifecycleTable");

  /**
   * create the model for a table of commands. The number of rows in the table depend on the number of commands defined for
   * the operation.
   *
   * @param LifecycleGateSubModel gateSubmodel Parent component.
   *
   */
  public CommandTableModel(LifecycleGateSubModel gateSubmodel) {
    // The column headers are resolved from the resource bundle once, when the model is built. The
    // column order here must match the indices used in getValueAt and setValueAt.
    columnNames_ [0] = EnoviaLanguage.LifecycleRB.getString("commandStatement");
    columnNames_ [1] = EnoviaLanguage.LifecycleRB.getString("lateType");
    columnNames_ [2] = EnoviaLanguage.LifecycleRB.getString("commandParms");
    columnNames_[3] = EnoviaLanguage.LifecycleRB.getString("commandCondition");
    gateSubmodel_ = gateSubmodel;

  }

  /**
   * get number of rows in the model.
   *
   *
   * @return number of rows.
   *
   */
  public int getRowCount() {
    if (operation_ == null) {
      return 0;
    }

    // There is one row per command of the current operation, and no rows while no operation is
    // set.
    return operation_.getCommandsNum();

  }

  /**
   * get number of columns in the model. is equal to four.
   *
   *
   * @return number of columns.
   *
   */
  public int getColumnCount() {
    return columnNames_.length;
  }

  /**
   * return name of a given column.
   *
   * @param int n index of the given column.
   *
   *
   * @return column name.
   *
   */
  public String getColumnName(int n) {
    return columnNames_ [n].toString();
  }

  /**
   * return the class of objects contained in the given column.
   *
   * @param int n index of the column from which on should retrive class.
   *
   *
   * @return class common to all the element in this column.
   *
   */
  public Class getColumnClass(int n) {
    // This String is only used for its class. With an empty table, or a null cell in row 0, the
    // column is reported as String.
    String s = new String("Hello, Robin");

    if (getValueAt(0, n) == null) {
      LifecycleTableTrace.println("[LifecycleTable] the object at (0," + n + ") is null");
      return s.getClass();
    }
    else {
      // The column class is taken from row 0 only, so every row is assumed to hold the same type.
      return getValueAt(0, n).getClass();
    }
  }

  /**
   * return the object at the given row and a the given column.
   *
   * @param int row and int column position for which to return object.
   *
   *
   * @return object at (row, column).
   *
   */
  public Object getValueAt(int row, int column) {
    String str = null;
    LifecycleCommand com = null;
    Object val = null;

    if (operation_ != null) {
      com = operation_.getNthCommand(row);
    }
    if (com != null) {
      // Column 3 shows the condition name, or null when the command has no condition.
      if (column == 0) {
        str = com.getStatement();
      }
      else if (column == 1) {
        str = com.getLateType();
      }
      else if (column == 2) {
        str = com.getParameters();
      }
      else if (column == 3) {
        LifecycleCondition con = com.getCondition();

        if (con != null) {
          LifecycleTableTrace.println("[LifecycleTable] Condition is not null. Getting con name in the table " + str);
          str = con.getName();
        }
      }

    }

    return str;
  }

  /**
   * set an object at a given position in the table.
   *
   * @param Object object Object to put in the table.
   *
   * @param int i and int j row and column at which object should be represented.
   *
   *
   *
   */
  public void setValueAt(Object value, int rowIndex, int colIndex) {
    LifecycleCommand com = null;

    LifecycleTableTrace.println("[LifecycleTable] set value called");

    if (operation_ != null) {
      com = operation_.getNthCommand(rowIndex);
    }
    if (com != null) {
      // Column 3 (the condition) is never written here, and isCellEditable keeps it read-only.
      switch (colIndex) {
        case 0:
          com.setStatement((String) value);
          // A new statement name is passed to the parent sub-model as well, so it can check the
          // name definition.
          gateSubmodel_.checkCommandNameDef((String) value);
          LifecycleTableTrace.println("[LifecycleTable] Setting command statement name to " + (String) value);
          break;
        case 1:
          com.setLateType((String) value);
          LifecycleTableTrace.println("[LifecycleTable] Setting command late type to " + (String) value);
          break;
        case 2:
          com.setParameters((String) value);
          LifecycleTableTrace.println("[LifecycleTable] Setting command parameters to " + (String) value);
          break;
        default:
          break;
      }
    }
    // A full data-changed event is fired even when nothing was set, for example on an out-of-range
    // row.
    fireTableDataChanged();

  }

  /**
   * return true if cell at (lin,column) specified is editable.
   *
   * @param int row row at which we consider element.
   *
   * @param int column column at which element is considered.
   *
   *
   * @return true if element is editable, false if it is not.
   *
   */
  public boolean isCellEditable(int row, int column) {
    boolean ret = false;
    LifecycleCommand com = null;

    // Only columns 0 to 2 of commands whose modification type is not 3 can be edited.
    if ( (column == 0) || (column == 1) || (column == 2)) {
      if (operation_ != null) {
        com = operation_.getNthCommand(row);
      }
      if (com != null) {
        // Unchanged commands are read-only.
        if (com.getModificationType() != 3) {
          ret = true;
        }
      }

    }

    return ret;

  }

  /**
   * set the current operation for which we want to idsplay the command list.
   *
   *
   * @param LifecycleOperation Oper Operation to display.
   *
   *
   */
  public void setOperation(LifecycleOperation oper) {
    operation_ = oper;
    // A structure-changed event is fired rather than a data-changed one, so the table rebuilds its
    // columns and renderers for the new operation.
    fireTableStructureChanged();

  }

}
