package com.lanvebex.vpm.sheeteditor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements the ActionListener associated to the column menu
 * "Show all"
 */
class VPMSheetEditorSheetEditorMouseAdapterClosure2 implements ActionListener {

    private final VPMSheetEditor editor;
    private final VPMSheetEditor.SheetEditorMouseAdapter adapter;

    /**
     * Creates a VPMSheetEditorSheetEditorMouseAdapterClosure2
     * @param uneditee The SheetEditorMouseAdapter
     * @param editor The VPMSheetEditor
     */
    VPMSheetEditorSheetEditorMouseAdapterClosure2(VPMSheetEditor.SheetEditorMouseAdapter uneditee,
                           VPMSheetEditor editor) {
        this.adapter = uneditee;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // All columns are shown first, then the per-column menu entries and the stored visibility
        // state are cleared so the menu matches the sheet again.
        this.adapter.editor.thisSheetEditor.showAllColumns();
        this.adapter.editor.clearcolumnsToShowPopupMenus();
        this.adapter.editor.clearhiddenColumnVisibility();
    }

}
