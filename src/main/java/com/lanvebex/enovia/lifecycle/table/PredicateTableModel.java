package com.lanvebex.enovia.lifecycle.table;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleObjectWithPredicates;
import com.lanvebex.enovia.lifecycle.graph.LifecyclePredicat;
import com.lanvebex.enovia.util.EnoviaLanguage;

import javax.swing.table.AbstractTableModel;

/**
 * Predicate table model.
 */
public class PredicateTableModel
    extends AbstractTableModel {

  /**
   * LifecycleObjectWithPredicate for which we want to display predicate table.
   *
   */
  private LifecycleObjectWithPredicates obj_ = null;

  /**
   * Column names.
   *
   */
  private String[] columnNames_ = { "", "", "", "" };

  /**
   * Trace.
   *
   */
  private Trace LifecycleTableTrace = Trace.getInstance("LifecycleTable");

  /**
   * Creates a new predicate table model.
   *
   */
  public PredicateTableModel() {
    // The column headers come from the resource bundle. Their order must match the indices 0 to 3
    // used in getValueAt and setValueAt.
    columnNames_ [0] = EnoviaLanguage.LifecycleRB.getString("predicateName");
    columnNames_ [1] = EnoviaLanguage.LifecycleRB.getString("predicateAttr");
    columnNames_ [2] = EnoviaLanguage.LifecycleRB.getString("predicateOper");
    columnNames_ [3] = EnoviaLanguage.LifecycleRB.getString("predicateValue");

  }

  /**
   * get number of rows in the model.
   *
   *
   * @return number of rows.
   *
   */
  public int getRowCount() {
    if (obj_ instanceof LifecycleCommand) {
      LifecycleTableTrace.println("******[LifecycleTable] Processing Command Predicate Table. *****");
    }

    if (obj_ == null) {
      return 0;
    }

    // There is one row per predicate of the current object, and no rows while no object is set.
    return obj_.getPredicatsNum();
  }

  /**
   * get number of columns in the model. is equal to four.
   *
   *
   * @return number of columns.
   *
   */
  public int getColumnCount() {
    if (obj_ instanceof LifecycleCommand) {
      LifecycleTableTrace.println("******[LifecycleTable] Processing Command Predicate Table. *****");
    }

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
    // The column class is taken from row 0. With no rows, or a null value, it falls back to
    // String.
    Object obj = getValueAt(0, n);

    if (obj == null) {
      obj = new String("");
    }

    return obj.getClass();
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
    Object val = null;
    LifecyclePredicat param = null;

    if (obj_ != null) {
      // A row outside the predicate list gives a null predicate, and such a cell reads as null.
      param = obj_.getNthPredicat(row);
    }

    if (param != null) {
      if (column == 0) {
        str = param.getObjectName();
      }
      else if (column == 1) {
        str = param.getAttribute();
      }
      else if (column == 2) {
        str = param.getOperator();
      }
      else if (column == 3) {
        str = param.getRelatedValue();
      }
    }

    return str;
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

    LifecyclePredicat param = null;

    if (obj_ != null) {
      param = obj_.getNthPredicat(row);
    }
    if (param != null) {

      // Unchanged predicates are read-only.
      if (param.getModificationType() != 3) {
        ret = true;
      }
    }

    return ret;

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
    LifecyclePredicat param = null;

    LifecycleTableTrace.println("[LifecycleTable] set value called");

    if (obj_ != null) {
      param = obj_.getNthPredicat(rowIndex);
    }

    if (param != null) {

      switch (colIndex) {
        case 0:
          // The value is cast to String, so an editor must supply String values.
          param.setObjectName( (String) value);
          LifecycleTableTrace.println("[LifecycleTable] Setting predicat object name to " + (String) value);
          break;
        case 1:
          param.setAttribute( (String) value);
          LifecycleTableTrace.println("[LifecycleTable] Setting predicat attribute to " + (String) value);
          break;
        case 2:
          param.setOperator( (String) value);
          LifecycleTableTrace.println("[LifecycleTable] Setting predicat operator to " + (String) value);
          break;
        case 3:
          param.setRelatedValue( (String) value);
          LifecycleTableTrace.println("[LifecycleTable] Setting predicat related value to " + (String) value);
          break;

        default:
          break;
      }

    }

    // A data-changed event is fired even when the row had no predicate and nothing was set.
    fireTableDataChanged();

  }

  /**
   * set the object containing the predicats for which we want to display this predicats table.
   *
   *
   * @param LifecycleObjectWithPredicate obj Object containing predicats.
   *
   *
   */
  public void setPredicatObject(LifecycleObjectWithPredicates obj) {
    obj_ = obj;

    if (obj_ == null) {
      LifecycleTableTrace.println("[LifecycleTable] Parent object set to null");
    }
    else {
      LifecycleTableTrace.println("[LifecycleTable] Parent object set to not null");
    }

    // A structure-changed event is fired so the table rebuilds for the new object; a null object
    // gives an empty table.
    fireTableStructureChanged();
    LifecycleTableTrace.println("[LifecycleTable] fireTableStructureChanged()");
  }

}
