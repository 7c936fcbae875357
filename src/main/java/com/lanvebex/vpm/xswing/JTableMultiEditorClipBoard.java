/*
 * Process-wide static clipboard shared by every JTableMultiEditor: copy snapshots the source
 * table, its selected row, each column's editor, the selected cell with its editor, and every
 * model row. Getters hand back these same buffers for paste checks and pasting, and all of them
 * return null until the first copy.
 */
package com.lanvebex.vpm.xswing;

import java.util.Vector;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class JTableMultiEditorClipBoard
{
    private static Vector _rowBuffer = null;
    private static Object _cellBuffer = null;
    private static Vector _editorsBuffer = null;
    private static TableCellEditor _bufferEditor = null;
    private static JTableMultiEditor _table = null;
    private static Vector _rowBuffers = null;

    public static    Vector getTableElements()
    {
        return _rowBuffers;
    }
    public static JTableMultiEditor getTable()
    {
        return _table;
    }
    public static Vector getEditors()
    {
        return _editorsBuffer;
    }
    public static Vector getRow()
    {
        return _rowBuffer;
    }
    public static Object getCell()
    {
        return _cellBuffer;
    }
    public  static TableCellEditor getEditor()
    {
        return _bufferEditor;
    }
  
    /**
     * Each call replaces every buffer. Row and col must be valid model indices, and editors come
     * from table.getCellEditor, so per-cell editors take precedence.
     */
    public static void copy(JTableMultiEditor table, int row, int col)
    {
        _table  = table;
        _rowBuffer = new Vector();
        _editorsBuffer = new Vector();
        TableModel model = table.getModel();

        for (int i = 0; i < (model.getColumnCount()); i++) 
        {
            _rowBuffer.addElement(model.getValueAt(row, i));
            _editorsBuffer.addElement(table.getCellEditor(row,i));
        }
        
        _cellBuffer = model.getValueAt(row,col);
        _bufferEditor = (TableCellEditor) _editorsBuffer.elementAt(col);
        // Snapshots the whole model regardless of selection; Paste table reads this buffer.
        _rowBuffers = new  Vector();
        for(int i =0; i < model.getRowCount(); i++)
        {
            Vector  rows = new  Vector();
    
            for(int j =0; j < model.getColumnCount(); j++)
                rows.addElement(model.getValueAt(i,j));
               
            _rowBuffers.addElement(rows);
        }
    }
}
