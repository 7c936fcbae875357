/*
 * Shows again the hidden column tied to one Show menu item, doing the same steps as
 * ColumnMenuItemShowListener but holding the mouse adapter directly.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * This class implements the ActionListener associated to the column menu
 * "Show".
 */
class VPMSheetEditorSheetEditorMouseAdapterClosure3 implements ActionListener {

    private final VPMSheetEditor.SheetEditorMouseAdapter adapter;
    private final JMenuItem columnToShowMenuItem1;

    /**
     * Creates a VPMSheetEditorSheetEditorMouseAdapterClosure3
     * @param uneditee The SheetEditorMouseAdapter
     * @param menuItem The JMenuItem associated to this column.
     */
    VPMSheetEditorSheetEditorMouseAdapterClosure3(VPMSheetEditor.SheetEditorMouseAdapter uneditee,
                                 JMenuItem menuItem) {
        this.adapter = uneditee;
        this.columnToShowMenuItem1 = menuItem;
    }

    public void actionPerformed(ActionEvent e) {
        // The removed map entry supplies the column description and leaves the map size matching
        // the show items still in the menu.
        ColumnDescription column = (ColumnDescription) this.adapter.editor.columnsToShowPopupMenus.remove(this.columnToShowMenuItem1);
        this.adapter.editor.thisSheetEditor.showColumn(column);
        this.adapter.editor.popupMenu.remove(this.columnToShowMenuItem1);
        // After the last hidden column is shown, the separator that preceded the show items is
        // removed and Show all is disabled until another column is hidden.
        if (this.adapter.editor.columnsToShowPopupMenus.size() == 0) {
            this.adapter.editor.popupMenu.remove(this.adapter.editor.SHOW_SEPARATOR);
            this.adapter.editor.showAllMenuItem.setEnabled(false);
        }
    }

}
