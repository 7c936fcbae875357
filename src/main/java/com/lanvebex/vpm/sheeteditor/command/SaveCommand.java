/*
 * Commits the sheet editor's model through CommitModelCommand, and also shows an unsaved-changes
 * warning tied to the CATlet when the model was dirty.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.CommitModelCommand;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

public class SaveCommand extends CommitModelCommand
{
  
  public void start()
  {
    VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) getMasterCATlet();
    // Dirtiness is read before super.start() commits, so the warning reflects the model's state
    // when the command started.
    boolean isDirty = catlet.getSheetEditor().getSheetModel2().isDirty();
    
    if (isDirty == true)
    {        
        super.start();  //Save       
        WarningMessage warningMsg = new WarningMessage( VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.UnsavedChanges"), catlet );     
    }
    else
    {
        super.start();  //Save
    }
  }
}
