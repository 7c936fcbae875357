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
 * Base for commands that send a "Show" request to the editor listeners, carrying the selection
 * returned by getSelectedObjects.
 */
public abstract class SendToEditorShowCommand extends Command {
	
	// Add trace variable for tracing
	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
		
	//listener list for editor
	EventListenerList EditorlistenerList = new EventListenerList();

	/**
	 * Constructor of the SendToEditorShowCommand Class just add the
	 * SendToEditorShowCommand to the publishers of the global Hookup.
	 */
	public SendToEditorShowCommand() {
		// The returned hookup is discarded. The call only ensures the global hookup exists before
		// this command registers as a publisher.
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
		// If a listener throws, the cursor is never hidden and the command event is not fired.
		CommonSupport.showWaitingCursor();

		// get the current editor instance but create it if undefine
		if (CatiaV4Editor.getInstance() == null) {
			// An editor instance is created only when none exists yet. PluginEditor is created on
			// every start regardless.
			CatiaV4Editor.createInstance();
		}
		PluginEditor.createInstance();

		EnovDataSource[] enovInstance = null;

		// get the current selected object
		enovInstance = this.getSelectedObjects();

		// create the xeditorEvent
		String xeditorEvent = new String("Show");

		// send the selected object to the editor
		Vector aSelection = new Vector();
		// The selection array is passed through as returned, which may be null or empty. The
		// Vector sent with it is always empty.
		fireEnovToEditorEvent(new EnovToEditorEvent(this, xeditorEvent, aSelection, enovInstance));

		CommonSupport.hideWaitingCursor();
		// fire the command event (type 1)
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Notify the registered EnovToEditorListeners of the event.
	 * 
	 * @param e
	 *            the EntovToeditorEvent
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
			// The listener array holds (class, listener) pairs. Only entries keyed by the exact
			// EnovToEditorListener class are notified, from last added to first.
			if (listeners[i] == (enovToEditorListenerClass == null ? (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener"))
					: enovToEditorListenerClass)) {
				((EnovToEditorListener) listeners[i + 1]).EnovToEditorPerformed(e);
			}
		}
	}

	/**
	 * This is a lazily cached class key shared by all instances of this class.
	 */
	static Class enovToEditorListenerClass;

	/**
	 * Add a listener to the editor listener list
	 * 
	 * @param listener
	 */
	public void addEnovToEditorListener(EnovToEditorListener listener) {
		// The key here must be the same Class object that the fire loop compares against.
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
		// Unregisters the command from the global hookup that the constructor joined.
		Hookup GlobalInstance = Hookup.getGlobalHookup();
		GlobalInstance.removePublisher(this);
	}

	/**
	 * @see Command#suspend()
	 */
	public void suspend() {
		// Suspending removes the publisher registration.
		stop();
	}

	/**
	 * @see Command#resume()
	 */

	public void resume() {
		// Resuming runs the whole command again and re-sends the current selection. It does not
		// re-register the publisher that suspend removed.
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
			// The checked exception is turned into an error so that callers need no throws clause.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
