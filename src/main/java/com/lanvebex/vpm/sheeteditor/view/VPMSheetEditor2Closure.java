/*
 * Handles mouse presses on the sheet editor. A right press fires a column-selection property
 * change, builds a fresh popup menu, lets contextual menu listeners fill it under one of two menu
 * names, and shows it at the pointer. A double left click checks, in order, whether the selected
 * cell is locked, updatable, editable and, for multi-value columns, holds a Vector, and opens a
 * warning for the first check that fails. With multi copy-paste on, a single left click remembers
 * the selected row and restores it when a press leaves no row selected.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetFilterModel2;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

class VPMSheetEditor2Closure extends MouseAdapter {

    private final VPMSheetEditor2 thisSheetEditor;
    private final VPMSheetEditor2 sheetEditor;

    /**
     * The first argument becomes sheetEditor, which supplies models, events and menu state; the
     * second becomes thisSheetEditor, the component the menu is shown over and whose selection is
     * read and changed.
     */
    VPMSheetEditor2Closure(VPMSheetEditor2 editor, VPMSheetEditor2 sheetEditor) {
        this.sheetEditor = editor;
        this.thisSheetEditor = sheetEditor;
    }


    /**
     * Called when a mouse button has been pressed on a component.
     * @param e the mouse event
     */
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {

            sheetEditor.firePropertyChangeEvent("ColumnSelection",
                                    null, null);

            // A new menu on every right press means listeners of the contextual menu event always
            // fill an empty menu.
            sheetEditor.commandPopupMenu = new CATJPopupMenu();

            // The product-specification menu name is used only when at least one node is selected
            // and the basic type is one of the two listed; anything else gets the plain sheet
            // menu.
            if (sheetEditor.getSelectedXNodes() != null &&
                sheetEditor.getSelectedXNodes().length > 0 &&
                (sheetEditor.BasicType.equals("ENOVIA_VPMProductSpecification") ||
                 sheetEditor.BasicType.equals("ENOVIA_CFHANDLER"))) {
                sheetEditor.fireContextualMenuEvent(new ContextualMenuEvent(this,
                                                                     sheetEditor.commandPopupMenu,
                                                                     "PSCHSheetPopup"));
            } else {
                sheetEditor.fireContextualMenuEvent(new ContextualMenuEvent(this,
                                                                     sheetEditor.commandPopupMenu,
                                                                     "SheetPopup"));
            }

            sheetEditor.commandPopupMenu.show(thisSheetEditor, e.getX(),
                                       e.getY());
            sheetEditor.commandPopupMenu.repaint();
        }
        // double click pressed
        else if (e.getClickCount() > 1 &&
                           !SwingUtilities.isRightMouseButton(e)) {
            // The selected view row is mapped to the sorted model row before the model checks run.
            int selrow = ((VPMSheetFilterModel2)sheetEditor.FilterModel).getSortedRowIndex(sheetEditor.getSelectedRow());

            if (false == sheetEditor.getSheetModel2().isLocked(selrow, sheetEditor.getSelectedColumn())) {
                new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NotLocked"),
                                   CommonSupport.getMainFrame());
            }else if (false == sheetEditor.getSheetModel2().isUpdatable(selrow, sheetEditor.getSelectedColumn())) {
                new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PartRefNotUpdatable"),
                                   CommonSupport.getMainFrame());
            } else if (!sheetEditor.getSheetModel2().isCellEditable(selrow,
                                                             sheetEditor.getSelectedColumn())) {
                new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.AttributeNotEditable"),
                                   CommonSupport.getMainFrame());
            } else if (ENOVServerFlags.isMVAinSheetEditorActivated() &&
                       sheetEditor.getSheetModel2().getColumnDescription(sheetEditor.getSelectedColumn()).isList()) {
                Object value = sheetEditor.FilterModel.getValueAt(sheetEditor.getSelectedRow(),
                                                      sheetEditor.getSelectedColumn());
                if (value != null && value instanceof Vector<?>) {

                } else {
                    // Reached when the multi-value cell's value is null or not a Vector.
                    new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.AttributeNotAvailable"),
                                       CommonSupport.getMainFrame());
                }
            }
         } else if(sheetEditor.multiCopyPaste && e.getClickCount() == 1 && !SwingUtilities.isRightMouseButton(e)) {
            int selrow = ((VPMSheetFilterModel2)sheetEditor.FilterModel).getSortedRowIndex(sheetEditor.getSelectedRow());
            int[] columns = thisSheetEditor.getSelectedColumns();

            if (selrow != -1) {
                // The view row, not the sorted index, is stored, since it is later passed back to
                // changeSelection.
                sheetEditor.lastRowNb = sheetEditor.getSelectedRow();
            }

            // A press that leaves no mapped row selected while a column is selected re-selects the
            // remembered row in the first selected column.
            if (selrow == -1 && columns.length > 0 && sheetEditor.lastRowNb >= 0) {
                thisSheetEditor.changeSelection(sheetEditor.lastRowNb, columns[0],
                                                true, false);
            }
        }
    }

}
