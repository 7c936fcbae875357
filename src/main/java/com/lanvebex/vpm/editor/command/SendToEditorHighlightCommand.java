/*
 * An abstract command that broadcasts a "Highlight" request to its "EnovToEditor" listeners with
 * an empty option vector. The request covers the objects a subclass returns from
 * getSelectedObjects. The constructor registers the instance with the global Hookup as a
 * publisher, and stop removes it. The start method shows no dialog: it makes sure the editor
 * instances exist, fires the event unconditionally, then reports itself UNSELECTED.
 */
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

public abstract class SendToEditorHighlightCommand extends Command {

	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");

	// abstract method which must be implemented by the client command
	// in order to get the objects selected by the user
	public abstract  EnovDataSource[] getSelectedObjects();
	
	/**
	 * Holds listeners in (class, listener) pairs; the add and remove names match those the
	 * HighlightCommandBeanInfo declares.
	 */
	EventListenerList EditorlistenerList = new EventListenerList();

	public SendToEditorHighlightCommand() {
	//  register command to hookup
	Hookup gh	= Hookup.getGlobalHookup();
	// The instance stays a Hookup publisher until stop runs.
	gh.addPublisher(this);
    }

	public void initialize() {}

   	public void start() {
	    
	    CommonSupport.showWaitingCursor();
	    

	    // A CatiaV4Editor is created only when absent, but PluginEditor.createInstance runs on
	    // every start.
	    if ( CatiaV4Editor.getInstance() == null)
		    CatiaV4Editor.createInstance();
	    // The selection array is then passed into the event as it is, without any check for null
	    // or empty.
	    PluginEditor.createInstance();

	    // retrieve selectedObjects
	    EnovDataSource lEditorDataSourceArray[] = getSelectedObjects();
	    
	    // prepare the EnovToEditorEvent

	    // 1. the action
	    String action = new String("Highlight");
		
		// 2. the option definition which position
		Vector option = new Vector();
	
		// fire the EnovEditorEvent
		fireEnovToEditorEvent (new EnovToEditorEvent  (this, action, option,lEditorDataSourceArray));
	    //set cursor
	    CommonSupport.hideWaitingCursor();
	   
	    // Fired after the highlight event, so the command is deselected once every listener has
	    // been notified.
	    fireCommandEvent(new CommandEvent (this, this, CommandEvent.UNSELECTED));

  	}
 // Manage The Enov To Editor Event

	protected void fireEnovToEditorEvent (EnovToEditorEvent  event) {
		Object[] listeners = EditorlistenerList.getListenerList();
		// Walking back two at a time from the end notifies the most recently added listener first;
		// with three listeners, i takes the values 4, 2 and 0.
		for (int i = listeners.length - 2 ; i >= 0 ; i-=2) {
			if (listeners[i] == com.lanvebex.vpm.editor.event.EnovToEditorListener.class) {
				((EnovToEditorListener) listeners[i+1]).EnovToEditorPerformed(event);
			}
		}
	}

	public void addEnovToEditorListener (EnovToEditorListener listener) {
	    EditorlistenerList.add(com.lanvebex.vpm.editor.event.EnovToEditorListener.class, listener);
	}

	public void removeEnovToEditorListener (EnovToEditorListener listener) {
	    EditorlistenerList.remove(com.lanvebex.vpm.editor.event.EnovToEditorListener.class,listener);
	}

	public void stop() {
		// unregister command from hookup
		Hookup gh	= Hookup.getGlobalHookup();
		gh.removePublisher(this);
	}

  	public void suspend() {
	stop();
    }

  	/**
  	 * Reruns all of start, so every resume fires another highlight event.
  	 */
  	public void resume() {
	start();
    }

    public void cleanup() {
    }
  

}
