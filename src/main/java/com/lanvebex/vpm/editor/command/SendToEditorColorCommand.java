/*
 * An abstract command that asks the user for a colour and broadcasts an "EnovToEditor" event to
 * its listeners. The event carries the action "Color", the chosen RGB components and the objects a
 * subclass reports through getSelectedObjects. The constructor registers the instance with the
 * global Hookup as a publisher, and stop removes it. The start method makes sure the editor
 * instances exist, shows the dialog and fires the event. It then always reports itself UNSELECTED,
 * even when no colour was chosen.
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

import java.awt.Color;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.event.EventListenerList;

public abstract class SendToEditorColorCommand extends Command {

	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");

	// abstract method which must be implemented by the client command
	// in order to get the objects selected by the user
	public abstract  EnovDataSource[] getSelectedObjects();
	
	/**
	 * Holds the listeners in (class, listener) pairs; the add and remove methods below carry the
	 * names the matching BeanInfo declares for the "EnovToEditor" event set.
	 */
	EventListenerList EditorlistenerList = new EventListenerList();

	public SendToEditorColorCommand() {
	//  register command to hookup
	Hookup gh	= Hookup.getGlobalHookup();
	// Registering here means each instance is a Hookup publisher from construction until stop is
	// called.
	gh.addPublisher(this);
    }

	public void initialize() {}

   	public void start() {
	    
	    CommonSupport.showWaitingCursor();
	    

	    // A CatiaV4Editor is created only when none exists yet, but PluginEditor.createInstance is
	    // called on every start.
	    if ( CatiaV4Editor.getInstance() == null)
		    CatiaV4Editor.createInstance();
	    PluginEditor.createInstance();

	    // retrieve selectedObjects
	    EnovDataSource lEditorDataSourceArray[] = getSelectedObjects();
	    
	    // prepare the EnovToEditorEvent

	    // 1. the action
	    String action = new String("Color");
		//create the JColorChooser
		Color col = JColorChooser.showDialog(CommonSupport.getMainFrame(),
		"Select model color", null);
																
	    // JColorChooser.showDialog returns null when the dialog is cancelled or closed, and in
	    // that case no EnovToEditor event is fired.
	    if (col != null) {
		InteropCmdTrace.println(" color chosen !");
	    	Integer red = new Integer(col.getRed());
		Integer green = new Integer(col.getGreen());
		Integer blue = new Integer(col.getBlue());
		// 2. the option definition which position
		Vector option = new Vector();
		// The option order is red, green, blue, each from 0 to 255; orange, for example, becomes
		// [255, 165, 0].
		option.addElement((Object)red); 
		option.addElement((Object)green); 
		option.addElement((Object)blue); 
		// fire the EnovEditorEvent
		fireEnovToEditorEvent (new EnovToEditorEvent (this, action, option,
				lEditorDataSourceArray));
	    }
	    else { 
		    InteropCmdTrace.println(" NO color chosen !!");
	    }
	
	    //set cursor
	    CommonSupport.hideWaitingCursor();
	   
	    // This runs on both the chosen and the cancelled path, so the command always ends
	    // deselected after one pass.
	    fireCommandEvent(new CommandEvent (this, this, CommandEvent.UNSELECTED));

  	}
 // Manage The Enov To Editor Event

	protected void fireEnovToEditorEvent (EnovToEditorEvent  event) {
		Object[] listeners = EditorlistenerList.getListenerList();
		// The array alternates class and listener, so stepping back two at a time from the end
		// visits the most recently added listener first; with two listeners the length is 4 and i
		// takes the values 2 and then 0.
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

	/**
	 * suspend calls this to unregister, and resume reruns the whole of start, colour dialog
	 * included, which fires a new event.
	 */
	public void stop() {
		// unregister command from hookup
		Hookup gh	= Hookup.getGlobalHookup();
		gh.removePublisher(this);
	}

  	public void suspend() {
	stop();
    }

  	public void resume() {
	start();
    }

    public void cleanup() {
    }
  

}
