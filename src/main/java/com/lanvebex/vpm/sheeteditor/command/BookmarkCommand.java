package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

/**
 * This class provides to bookmark a file attached to a selected XNode.
 */
public class BookmarkCommand extends BookmarkCmd
{  
    /**
     * Gets a selection XNodes from the related catlet as an array.
     * @return the array of all XNodes that is selected in the catlet.
     *         null otherwise.
     */
    protected XNode[] getSelectedXNode()
    {
        // The master catlet must be a VPMSheetEditorCATlet, or this cast throws
        // ClassCastException; the selection comes from its sheet editor at call time.
        return ((VPMSheetEditorCATlet)getMasterCATlet()).getSheetEditor().getSelectedXNodes();        
    }
}
