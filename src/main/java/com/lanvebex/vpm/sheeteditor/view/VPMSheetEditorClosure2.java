package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

/**
 * A CommandSelector that stops and releases the command when it is unselected.
 */
class VPMSheetEditorClosure2 extends CommandSelector 
{
    private final Command command;
    private final VPMSheetEditor editor;
    
    /**
     * Creates a VPMSheetEditorClosure2.
     * @param uneditor The VPMSheetEditor.
     * @param firstcommand The associated command.
     */
    VPMSheetEditorClosure2(VPMSheetEditor uneditor, Command firstcommand) 
    {
        this.editor = uneditor;
        this.command = firstcommand;
    }

    public void commandUnselected(CommandEvent e) 
    {
        // Only state 1 triggers the teardown; other unselect states leave the command running and
        // attached.
        if (e.getState() == CommandEvent.UNSELECTED) 
        {
            // Stop first, then clean up, then detach from the master CATlet, so the command is no
            // longer active while its resources are released.
            command.stop();
            command.cleanup();
            command.setMasterCATlet(null);
        }
    }
}
