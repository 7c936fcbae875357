/*
 * Closes the sheet editor catlet, asking for confirmation when its sheet model holds unsaved
 * changes. A clean or confirmed close fires a "Close" property change on the sheet editor, then
 * runs the inherited close; a refusal only reports the command unselected.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CloseCATletCommand;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import javax.swing.JOptionPane;

/**
 * This class closes the sheeteditor, asking the user for confirmation first when there are pending updates.
 */
public class CloseCommand extends CloseCATletCommand
{

    /**
     * This method starts the execution of the Command.
     */
    public void start()
    { 
        VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet)getMasterCATlet();
        if(catlet.getSheetEditor().getSheetModel2().isDirty())
        {
            int option = CATJOvalButtonPane.showConfirmDialog(catlet,VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.UpdatesToDo") ,VpmLanguage.VPMSheetEditorRB.getString("Title.Warning") ,JOptionPane.YES_NO_OPTION);  
            // Any answer other than Yes keeps the catlet open.
            if(option == JOptionPane.YES_OPTION)
            {
                // Fired before the inherited close runs, so sheet editor listeners are told first.
                catlet.getSheetEditor().firePropertyChangeEvent("Close", null, null);
                super.start();
            }
            else
            {
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        }
        else
        {
            catlet.getSheetEditor().firePropertyChangeEvent("Close", null, null);
            super.start();
        }
    }
}
