package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.CatiaV4Editor;

public class SendToEditorRefreshCommand  
							extends Command {
	
	protected static  Trace InteropCmdTrace = Trace.getInstance("Interoperability");
	
   /**
    * Initializes the command.
    * This method is called once per Catlet in a
    * session. The first time this method is called should only be after this
    * command has been been returned by an instance of 
    * <code>CmdHeader.createCommand(Object,String)</code>.
    * This method is never called while the command is executing.
    */
    public void initialize() {
    }
    
    /**
      * Refresh session
      */
    public void start() {
		
        CommonSupport.showWaitingCursor();

	//create the editor from first catia session
	CatiaV4Editor aCatiaSession = CatiaV4Editor.getInstance();
	// Unlike the other commands, refresh needs a live session object, so after creating one it
	// waits and looks the instance up again.
	if (aCatiaSession == null) {
    	
            //start a catia session
            CatiaV4Editor.createInstance();
	    try {
		// A fixed pause of 200 ms before the second lookup; an interrupt only cuts the wait short.
		Thread.sleep(200);
	    } catch(Exception e) { }
	    aCatiaSession = CatiaV4Editor.getInstance();
        }

	// A session still missing after the retry is reported to the user instead of being refreshed.
	if (aCatiaSession != null)
	{
	    aCatiaSession.refreshEditor();
	}
	else
	{
	    System.out.println("pas de session catia");
	    CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropNoDMU.WarnMessage"));
	}

        CommonSupport.hideWaitingCursor();
	// ends the command
        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
    }
        
 
     /**
      * Nothing is registered with the hookup, so there is nothing to undo.
      */
     public void stop() {
        
    }         
    /**
      * Suspends command execution. Same as calling
      * <code>stop()</code>. This method is implemented so that it can be
      * remapped.
      * <br/>
     * If <code>use_suspend</code> is <code>false</code>, this method is never
     * called.
     * @see com.lanvebex.catweb.base.catlet.ICATlet
     */
    public void suspend() {
        stop();
    }

    /**
      * Resumes command execution. If <code>suspend()</code> is called between
      * <code>start()</code> and <code>stop()</code> methods, this method is
      * called once, instead of the <code>start()</code> method just after the
      * session is restored.
      * <p>
     * If <code>use_suspend</code> is <code>false</code>, this method is never
     * called.
     * @see com.lanvebex.catweb.base.catlet.ICATlet
     */
    public void resume() {
        // Resume reruns the whole refresh, including the session creation and the wait.
        start();
    }
    /**
    * Clean up before killed. Followed by a
    * <code>CmdHeader.killCommand(Command,boolean)</code> call.
     * This method is never called while the command is executing.
     * If <code>use_cleanup()</code> is <code>false</code>, this method is never
     * called.
     * @see com.lanvebex.catweb.base.catlet.ICATlet
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
     */
    public void cleanup() {
    }
    
}
