package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;

/** 
 * Permits to return data from the editor and refresh the CATProduct.
 * @see com.lanvebex.vpm.editor.command.SendToEditorCloseCommand
 *
 */
public class GetFromEditorRefreshCommand extends Command {
        
  /** PLM Trace for Interoperability */
  protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
    
  /**
     * Initializes this Command.
     * When this method is called, this Command's environment is totaly available.
     * Call this method to preconstruct any selections or transformations you will need.
     * After this method call, the View's master CATlet is guaranteed to be != null.
     */
    public void initialize(){
        
    }
    
     /** 
      * Refresh from editor 
      * Update the Enovia data from the Consistency Editor session
      */
    public void start()
    {        
      // Get the current instance of the CatiaV4 Editor
      CatiaV4Editor editor = CatiaV4Editor.getInstance();
        
      // if no editor instance yet, create one  (and an associated session)
      if (editor == null)
      {
        // Created and started in one call; the pause below gives the start time to finish.
        CatiaV4Editor.createInstance();	// create + start
                
        // Gives the editor time to start
        try {
          Thread.sleep(200);
        }
        catch (Exception e) {}
                
        // Still null if start-up failed or took longer than 200 ms; the else branch below then
        // warns the user.
        editor = CatiaV4Editor.getInstance();	 // try again in case of start failure
      }

      if (editor != null)
      {  
        // The refresh runs before the replace target is set.
        editor.refreshFromEditor();
        // The master CATlet must implement ENOVIReplaceObject, or this cast throws
        // ClassCastException.
        editor.setReplaceObject( (ENOVIReplaceObject)getMasterCATlet());
      }
      else {
        System.out.println("pas de session catia"); 

        // The user-facing warning text comes from the interoperability resource bundle.
        String messageTitle = VpmLanguage.VPMInteroperabilityRB.getString( "VPMInteropNoDMU.WarnMessage"); 
 
        CommonSupport.sendNonAckMessage( 0, messageTitle);
                    
      }      
        
      // Fired on both branches, so the command always signals that it has ended.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      
    }
    
    /**
     * Releases any resources.
     */
    public void stop(){
        
    }
    
    /**
     * Suspends this Command.
     * This implementation calls stop().
     */
    public void suspend(){
        stop();
    }
    
    /**
     * Resumes this Command.
     * This implementation calls start().
     */
    public void resume(){
        start();
    }
    
    /**
     * Releases any resources or state information.
     * After this point this Command is no longer usable.
     */
    public void cleanup(){
        
    }

}
