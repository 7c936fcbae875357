/*
 * Saves the sheet editor's current column settings to the server when the command starts. start
 * asks the master CATlet to serialize its column properties, sends that string with the current
 * sheet type through the VDO_SetColumnSettings application command, posts the outcome on the
 * status bar, and then fires an UNSELECTED event to end the command.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

public class SaveColumnPropertiesCommand extends Command
{
    /*
  * Command Implementation
  */
    public void initialize()
    {
        // Here you can initialize variables, load resources, ... but command is not executed yet.

    }

    public void start()
    {
        VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet)getMasterCATlet();
        String colProps = catlet.saveColumnProperties();
        String currentType = catlet.getSheetModel().getCurrentType();
        // When the CATlet returns null or an empty string, nothing is sent and the method returns
        // before contacting the server or firing the UNSELECTED event.
        if ((colProps == null) || colProps.equals(""))
        {
            return;
        }

        try
        {
            CommonSupport.hideWaitingCursor();
            int cmdStatus = 0;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_SetColumnSettings");
            cmd.setParameter("xmlString", colProps);
            cmd.setParameter("type", currentType);
            boolean ok = cmd.execute();
            CommonSupport.showWaitingCursor();
            // On failure, the command's own messages are shown in an error dialog and the failure
            // text is posted on the status bar; otherwise the success text is posted.
            if(!ok)
            {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.SaveColumnDefFailed"));
            }
            else
            {
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.SaveColumnDefSuccessful"));
            }
            CommonSupport.hideWaitingCursor();

        }
        catch(Exception e)
        {
            // Any exception from creating or running the server command is rethrown as an Error
            // that carries only the original message, after the cursor is hidden.
            CommonSupport.hideWaitingCursor();
            throw new Error( e.getMessage() );
        }

        CommandEvent commandEvent = new CommandEvent(this,this, CommandEvent.UNSELECTED);
        this.fireCommandEvent(commandEvent);
    }

    public void stop()
    {

    }

    public void cleanup()
    {
        // Here you can release resources

    }

    public void suspend()
    {
    }

    public void resume()
    {
    }
}
