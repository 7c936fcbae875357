package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;

/**
 * This class copies the selected content of the sheeteditor.
 */
public class CopyCommand extends Command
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
        VPMSheetEditor2 sheetEditor = catlet.getSheetEditor();
        //Copy is not intended to work for multiple rows at once.
        if (catlet.getSheetEditor().getSelectedXNodes() != null && 
                (catlet.getSheetEditor().getSelectedRows().length > 1)) {
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            return;
        }
        // With no selection, the result of the copy depends on the sheet editor alone.
        boolean result = sheetEditor.copy();

        if(result)
            catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.CopySuccessful"));
        else
            catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.CopyFailed"));

        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));        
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
