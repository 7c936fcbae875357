/*
 * Toggles the part editor's right-hand panel as a one-shot command. start flips the panel through
 * the master CATlet when one is set and then unselects itself, while initialize and the other
 * lifecycle methods do nothing.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

public class PropertiesPartEditor extends defaultCommandPartEditor  
{
    /**
     * Method invoked just before actions processing.
     */
    public void initialize()
    {
    }

 
   /**
     * Toggles the right panel and ends the command.
     */  
    public void start()
    {
    partEditorCATlet partEditorTlet = (partEditorCATlet)getMasterCATlet();
    if (partEditorTlet != null)
    {
        partEditorTlet.toggleRightPanelShown();
    }
    // Fired even without a CATlet, so the command never stays active.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 
    }

    public void stop()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {   
    }

    public void cleanup()
    {   
    }

}
