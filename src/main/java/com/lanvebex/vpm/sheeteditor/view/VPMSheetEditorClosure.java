package com.lanvebex.vpm.sheeteditor.view;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Scrolls the editor horizontally to follow the mouse while dragging.
 */
class VPMSheetEditorClosure extends MouseMotionAdapter 
{
    private final VPMSheetEditor editor;
    
    /**
     * Creates a VPMSheetEditorClosure.
     * @param uneditor The VPMSheetEditor.
     */
    VPMSheetEditorClosure(VPMSheetEditor uneditor) 
    {
        this.editor = uneditor;
    }

    public void mouseDragged(MouseEvent e) 
    {
        // Only the horizontal position follows the mouse; keeping the visible rectangle's y and
        // height leaves the vertical scroll where it is, and a width of 1 asks for the smallest
        // horizontal move.
        Rectangle r = editor.getVisibleRect();
        r.x = e.getX();
        r.width = 1;
        editor.scrollRectToVisible(r);
    }
}
