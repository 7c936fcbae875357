package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.vpm.infra.CfgSOAnalysis;
import com.lanvebex.vpm.xswing.AbstractTableModelRC;

/**
 * Table model that forwards every call to the wrapped analysis object.
 */
public class CfgModelAnalysis extends AbstractTableModelRC {

  private CfgSOAnalysis soAnalysis = null;

    /**
     * Constructor
     */
    public CfgModelAnalysis(CfgSOAnalysis analysis) {

      super();
      soAnalysis = analysis;

    }

    /**
     * Return the row count
     * @return the row count
     */
    public int getRowCount() {
      int row = 0;
      if(soAnalysis != null) row = soAnalysis.getRowCount();
      return row;
    }

    /**
     * Return the column count
     * @return the column count
     */
    public int getColumnCount() {
      int column = 0;
      if(soAnalysis != null) column = soAnalysis.getColumnCount();
      return column;
    }

    /**
     * Return the row name
     * @param row the row index
     * @return the row name
     */
    public String getRowName(int row) {
      return soAnalysis.getRowName(row);
    }

    /**
     * Return the row object
     * @param row the row index
     * @return the row object
     */
    public Object getRowObject(int row) {
      return soAnalysis.getRowObject(row);
    }

    /**
     * Return the column name
     * @param column the column index
     * @return the column name
     */
    public String getColumnName(int column) {
      return soAnalysis.getColumnName(column);
    }

    /**
     * Return the column object
     * @param column the column index
     * @return the column object
     */
    public Object getColumnObject(int column) {
      return soAnalysis.getColumnObject(column);
    }


    /**
     * Return the cell value
     * @param row the row index
     * @param column the column index
     * @return the cell value
     */
    public Object getValueAt(int row, int column) {
      return soAnalysis.getValueAt(row, column);
    }

    /**
     * Set the cell value
     * @param value the new cell value
     * @param row the row index
     * @param column the column index
     */
    public void setValueAt(Object value, int row, int column) {
      soAnalysis.setValueAt(value, row, column);
    }

    /**
     * Return if a cell is editable
     * @param row the cell row index
     * @param column the cell column index
     * @return true if the cell is editable, false otherwise
     */
    public boolean isCellEditable(int row, int column) {
      return soAnalysis.isCellEditable(row, column);
    }

  }
