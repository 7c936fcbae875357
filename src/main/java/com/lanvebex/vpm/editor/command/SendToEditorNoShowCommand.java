package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
  * Command that sends a message to the PLM editor to hide
  * the selected objects.
  */

public abstract class SendToEditorNoShowCommand  
							extends Command {

	protected static  Trace InteropCmdTrace = Trace.getInstance("Interoperability");

    //my private listener list for enov interop messages    
    EventListenerList EditorlistenerList = new EventListenerList();	       
    

	/**
	  * Returns the currently selected objects.
	  * @return an array of EnovDataSources
	  */
	abstract public EnovDataSource[] getSelectedObjects();
    
    /**
      * Constructor.
      */
	public SendToEditorNoShowCommand() {
	
	    // Register ourselves for event publishing
        Hookup.getGlobalHookup().addPublisher( this );
        
	}
	
    /**
      * This method is called once per Catlet in a
      * session. The first time this method is called should only be after this
      * command has been been returned by an instance of 
      * <code>CmdHeader.createCommand(Object,String)</code>.
      * This method is never called while the command is executing.
      */
    public void initialize() {
    }
            
	/**
	  * Broadcasts an event to PLM editor.
	  */
	public void start() {
	
        CommonSupport.showWaitingCursor();
	
	//create the editor from first catia session
	CatiaV4Editor aCatiaSession = CatiaV4Editor.getInstance();
	if (aCatiaSession == null) {
		
            //start a catia session
            CatiaV4Editor.createInstance();
        }
        
        //create link to editor
        PluginEditor.createInstance();
	
        //get the selected objects
        EnovDataSource [] selectedObjects = getSelectedObjects();
        
        //send all selected objects to the editor
        String operation = new String("Hide");
        // The event carries an empty selection vector, so listeners get the objects only through
        // the array.
        Vector emptySelection = new Vector();
        // create event with the operation and the selected objects
        EnovToEditorEvent event = new EnovToEditorEvent(this,operation, emptySelection,selectedObjects);	
        // Listeners run synchronously, so the waiting cursor stays up until all of them have
        // returned. An exception from a listener leaves the cursor shown.
        fireEnovToEditorEvent(event); 
        
        CommonSupport.hideWaitingCursor();
	// ends the command
        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
	
		
    }
     /** 
         * Fires a interOperability Event to editor listeners 
         * @param event 
         */ 
     protected void fireEnovToEditorEvent(EnovToEditorEvent event) 
     { 
         Object[] listeners = EditorlistenerList.getListenerList(); 
         // EventListenerList stores (class, listener) pairs, so the walk steps by two from the
         // end; the last listener added is notified first.
         for (int i = listeners.length-2; i>=0; i-=2) 
         { 
    		if (listeners[i]==EnovToEditorListener.class) 
    		{ 
    		((EnovToEditorListener)listeners[i+1]).EnovToEditorPerformed(event); 
    		} 
         } 
     } 
	
	/**
         * Add a listener to the EnovToEditor listener list. 
         * @param l - the EnovToEditor Listener 
         */ 
	public void addEnovToEditorListener(EnovToEditorListener l) 
	{ 
    EditorlistenerList.add(EnovToEditorListener.class, l); 
	} 
		
	/** 
            * Remove a listener from the EnovToEditor listener list. 
            * @param l - the EnovToEditor Listener 
            */ 
	public void removeEnovToEditorListener(EnovToEditorListener l) 
	{ 
		EditorlistenerList.remove(EnovToEditorListener.class, l); 
	} 
        
        /**
      * Terminates the action of this <code>Command</code>.
      * This method can be called alone and the command must be accepted even
      * if it has not been started. For that purpose either ensure the command
      * is defined before calling this method or protect the call inside a
      * <code>try catch</code>.
      * In any case, this method is called only when needed by the parent
      * <code>CmdHeader</code>.
      */
    public void stop() {

        // Unregister ourselves for event publishing
        Hookup.getGlobalHookup().removePublisher( this );
    }         
    /**
      * Suspends command execution. Same as calling
      * <code>stop()</code>. This method is implemented so that it can be
      * remapped.
     * If <code>use_suspend</code> is <code>false</code>, this method is never
     * called.
     * @see com.lanvebex.catweb.base.catlet.ICATlet
     */
    public void suspend() {
        // The publisher registered in the constructor is removed here and not added back by
        // resume.
        stop();
    }

    /**
      * Resumes command execution. If <code>suspend()</code> is called between
      * <code>start()</code> and <code>stop()</code> methods, this method is
      * called once, instead of the <code>start()</code> method just after the
      * session is restored.
     * If <code>use_suspend</code> is <code>false</code>, this method is never
     * called.
     * @see com.lanvebex.catweb.base.catlet.ICATlet
     */
    public void resume() {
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
