package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

/**
 * This class clears the content of all the selection cells of the sheeteditor.
 */
public class ClearContentCommand extends Command
{
  
    /**
     * This method initializes the Command. This method is invoked only when
     * the Command is instantiated.
     */
    public void initialize() {}

    /**
     * This method starts the execution of the Command. 
     */
    public void start()
    {
        VPMSheetEditorCATlet catlet = ((VPMSheetEditorCATlet)getMasterCATlet());

        // 0: successful, 1: partial success, 3: canceled by the user, other: failed
        int result = catlet.getSheetEditor().clearContent();

        // Code 3 means the user cancelled; it is checked first so that a cancel is not reported as
        // a failure.
        if (result == 3)
        {
            catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ClearContentCanceled"));
        }
        else
        {
            // 0 means full success and 1 means partial success; any other code is a failure.
            if (result == 0)
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ClearContentSuccessful"));
            else if (result == 1)
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ClearContentPartialSuccess"));
            else
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ClearContentFailed"));
        }
        // Fired on every path so that the framework sees the command finish.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    /** 
     * Stops the execution of the Command. This method is invoked only when
     * the Command should stop.
     */
     public void stop() {}


     /**
      * Cleans up the Command. Nothing to release here.
      */
     public void cleanup() {}


     /**
      * Suspends the execution of the Command. After being suspended, 
      * a Command can again be resumed. Whether a Command can be suspended or not
      * is decided by the Command. The action taken on a suspended Command 
      * is of the Command's design. 
      */
     public void suspend() {}


     /**
      * Resumes the execution of the Command. This method resumes the execution
      * of the Command if it is currently in the suspend mode.
      */
     public void resume() { }
}
