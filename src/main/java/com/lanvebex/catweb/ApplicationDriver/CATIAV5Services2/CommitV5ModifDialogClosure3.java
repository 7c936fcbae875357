/*
 * Supplies a table model for CommitV5ModifDialog.ConfigPanel that has a fixed starting size and
 * rejects every cell edit.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import javax.swing.table.DefaultTableModel;

// Referenced classes of package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2:
//            CommitV5ModifDialog

// Read-only table model used by CommitV5ModifDialog.ConfigPanel
class CommitV5ModifDialogClosure3 extends DefaultTableModel
{

    private final CommitV5ModifDialog.ConfigPanel panel;

    CommitV5ModifDialogClosure3(CommitV5ModifDialog.ConfigPanel panel, int rows, int columns)
    {
        super(rows, columns);
        this.panel = panel;
    }

    /**
     * Returning false for every row and column keeps the table read-only.
     */
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
