/*
 * Table model that reports every cell as not editable.
 */
package com.lanvebex.vpm.sheeteditor.model.objects;

import javax.swing.table.DefaultTableModel;

///////////////// MVAValuesTableModel class ////////////////////////////
class MVAValuesTableModel extends DefaultTableModel
{
    public boolean isCellEditable(int row, int column)
    { 
        return false;
    }
}
