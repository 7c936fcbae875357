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
 * Base for commands that send a "Transparent" request for the selected documents or instances to
 * the editor listeners.
 */
public abstract class SendToEditorTransparentCommand extends Command {
	
	// Add trace variable for tracing
	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
		
	//listener list for editor
	EventListenerList EditorlistenerList = new EventListenerList();

	/**
	 * Constructor of the SendToEditorTransparentCommand Class just add the
	 * SendToEditorTransparentCommand to the publishers of the global Hookup.
	 */
	public SendToEditorTransparentCommand() {
		// The returned hookup is discarded. The call only ensures the global hookup exists before
		// this command registers.
		Hookup.getGlobalHookup();
		Hookup.addPublisher(this);
	}

	/**
	 * Return the current object selection selected by the user.
	 * 
	 * @return the current object selection
	 */
	public abstract EnovDataSource[] getSelectedObjects();
	
		
	/**
	 * Implements the initialize method for the command
	 */
	public void initialize() {
		// Do Nothing
	}

	/**
	 * Implements the start method for the command
	 */
	public void start() {
		// If any listener throws, the cursor stays visible and no command event is fired.
		CommonSupport.showWaitingCursor();

		// get the current editor instance but create it if undefine
		if (CatiaV4Editor.getInstance() == null) {
			// An editor instance is created only if none exists. PluginEditor is created on every
			// start regardless.
			CatiaV4Editor.createInstance();
		}
		PluginEditor.createInstance();

		EnovDataSource[] enovInstance = null;

		// get the current selected object (Document or Instance)
		enovInstance = this.getSelectedObjects();

		// create the xeditorEvent to make the selected object transparent
		String xeditorEvent = new String("Transparent");

		// send the selction to the editor
		Vector aSelection = new Vector();
		// The selection is forwarded unchanged, so a null or empty result reaches listeners as is.
		// The Vector is always empty.
		fireEnovToEditorEvent(new EnovToEditorEvent(this, xeditorEvent, aSelection, enovInstance));

		CommonSupport.hideWaitingCursor();
		// fire the command event (type 1)
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Notify the registered EnovToEditorListeners of the event.
	 * 
	 * @param e
	 *            the EnovToEditorEvent
	 */
	protected void fireEnovToEditorEvent(EnovToEditorEvent e) {
		/*
		 * Guaranteed to return a non-null array
		 */
		Object[] listeners = EditorlistenerList.getListenerList();
		/*
		 * Process the listeners last to first, notifying those that are interested in this event
		 */
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// Only the even slots of the (class, listener) pairs are compared, by identity, with
			// the cached listener class.
			if (listeners[i] == (enovToEditorListenerClass == null ? (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener"))
					: enovToEditorListenerClass)) {

				((EnovToEditorListener) listeners[i + 1]).EnovToEditorPerformed(e);
			}
		}
	}

	/**
	 * This is a lazily cached class key shared across instances.
	 */
	static Class enovToEditorListenerClass;

	/**
	 * Add a listener to the editor listener list
	 * 
	 * @param listener
	 */
	public void addEnovToEditorListener(EnovToEditorListener listener) {
		// Listeners must be stored under the same key the fire loop checks, or they are never
		// notified.
		EditorlistenerList.add(enovToEditorListenerClass == null ? (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener"))
				: enovToEditorListenerClass, listener);
	}

	/**
	 * Remove a listener from the editor listener list
	 * 
	 * @param listener
	 */
	public void removeEnovToEditorListener(EnovToEditorListener listener) {
		EditorlistenerList.remove(enovToEditorListenerClass == null ? (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener"))
				: enovToEditorListenerClass, listener);
	}

	/**
	 * Remove this command from the global Hookup Publisher list.
	 */
	public void stop() {
		// Undoes the publisher registration made in the constructor.
		Hookup GlobalInstance = Hookup.getGlobalHookup();
		GlobalInstance.removePublisher(this);
	}

	/**
	 * @see Command#suspend()
	 */
	public void suspend() {
		// Suspending unregisters the command from the hookup.
		stop();
	}

	/**
	 * @see Command#resume()
	 */

	public void resume() {
		// Resuming re-sends the current selection but leaves the command unregistered after a
		// suspend.
		start();
	}

	/**
	 * @see Command#cleanup()
	 */
	public void cleanup() {

	}

	/**
	 * Find a class using a string.
	 * 
	 * @param className
	 *            the String containing the name of the class.
	 * @return the class associated to the String.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			// The checked lookup failure becomes an unchecked error.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
