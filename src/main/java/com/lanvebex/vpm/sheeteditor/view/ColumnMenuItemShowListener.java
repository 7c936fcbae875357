/*
 * Restores one hidden column when its Show menu item is chosen. It takes the column description
 * registered for the item in the editor's columnsToShowPopupMenus, asks the sheet editor to show
 * that column, and drops the item from the popup menu. Both the item and the mapping are created
 * by VPMSheetEditorSheetEditorMouseAdapterClosure, which this listener reaches through its adapter
 * field.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * This class is used to show hidden column.
 */
class ColumnMenuItemShowListener implements ActionListener {

    private final JMenuItem columnToShowMenuItem;
    private final VPMSheetEditorSheetEditorMouseAdapterClosure owner;

    /**
     * Create a ColumnMenuItemShowListener
     * @param uneditee The VPMSheetEditorSheetEditorMouseAdapterClosure
     * @param menuItem The JMenuItem associated to this column.
     */
    ColumnMenuItemShowListener(VPMSheetEditorSheetEditorMouseAdapterClosure uneditee,
                               JMenuItem menuItem) {
        this.owner = uneditee;
        this.columnToShowMenuItem = menuItem;
    }

    public void actionPerformed(ActionEvent e) {
        // Removing the map entry first yields the column to show and keeps the map size equal to
        // the number of show items left in the menu.
        ColumnDescription column = (ColumnDescription) this.owner.adapter.editor.columnsToShowPopupMenus.remove(this.columnToShowMenuItem);
        this.owner.adapter.editor.thisSheetEditor.showColumn(column);
        this.owner.adapter.editor.popupMenu.remove(this.columnToShowMenuItem);
        // Once the last item is gone, the separator added with the first hidden column goes too,
        // and Show all is disabled.
        if (this.owner.adapter.editor.columnsToShowPopupMenus.size() == 0) {
            this.owner.adapter.editor.popupMenu.remove(this.owner.adapter.editor.SHOW_SEPARATOR);
            this.owner.adapter.editor.showAllMenuItem.setEnabled(false);
        }
    }

}
