/*
 * Hides the column under the point stored in the mouse adapter and registers a menu item to bring
 * it back. The column's model index gives its name, which fills the localized Show label, and its
 * description, which is mapped to the new item in columnsToShowPopupMenus. The item is wired to a
 * ColumnMenuItemShowListener, which undoes these steps.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JMenuItem;

/**
 * This class implements the ActionListener of the column menu that hides
 * the column under the pointer and adds a menu item to show it again.
 */
class VPMSheetEditorSheetEditorMouseAdapterClosure implements ActionListener {

    private final VPMSheetEditor editor;
    /**
     * Left package-visible so ColumnMenuItemShowListener can reach the editor's menus and map
     * through it.
     */
    final VPMSheetEditor.SheetEditorMouseAdapter adapter;

    /**
     * Creates a VPMSheetEditorSheetEditorMouseAdapterClosure
     * @param uneditee The SheetEditorMouseAdapter
     * @param editor The VPMSheetEditor
     */
    VPMSheetEditorSheetEditorMouseAdapterClosure(VPMSheetEditor.SheetEditorMouseAdapter uneditee,
                                 VPMSheetEditor editor) {
        this.adapter = uneditee;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        int viewIndex = this.adapter.editor.columnAtPoint(this.adapter.columnPoint);
        // View and model indices differ once columns are moved or hidden, so the model index is
        // what the sheet model and hideColumn receive.
        int columnIndex = this.adapter.editor.convertColumnIndexToModel(viewIndex);

        String columnName = this.adapter.editor.thisSheetEditor.FilterModel.getSheetModel().getColumnName(columnIndex);
        String stringedVal = MessageFormat.format(VpmLanguage.VPMSheetEditorRB.getString("ContextualMenu.Show"),
                                                  new Object[]
                                                  {columnName});

        JMenuItem menuItem = new JMenuItem(stringedVal);

        menuItem.addActionListener(new ColumnMenuItemShowListener(this, menuItem));
        ColumnDescription column = this.adapter.editor.thisSheetEditor.FilterModel.getSheetModel().getColumnDescription(columnIndex);
        adapter.editor.columnsToShowPopupMenus.put(menuItem, column);

        // A size of one means this is the first hidden column: hiding A adds the separator and
        // Show A, then hiding B appends only Show B.
        if (this.adapter.editor.columnsToShowPopupMenus.size() == 1) {
            this.adapter.editor.popupMenu.add(this.adapter.editor.SHOW_SEPARATOR);
        }
        this.adapter.editor.popupMenu.add(menuItem);
        this.adapter.editor.thisSheetEditor.hideColumn(columnIndex);
        this.adapter.editor.showAllMenuItem.setEnabled(true);
    }

}
