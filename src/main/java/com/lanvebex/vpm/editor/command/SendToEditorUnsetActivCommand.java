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
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Base for commands that send an "UnsetActiv" request, carrying the user's selected instance, to
 * the editor listeners.
 */
public abstract class SendToEditorUnsetActivCommand extends Command {
	
	// Add trace variable for tracing
	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
		
	//listener list for editor
	EventListenerList EditorlistenerList = new EventListenerList();

	/**
	 * Constructor of the SendToEditorUnsetActivCommand Class just add the
	 * SendToEditorUnsetActivCommand to the publishers of the global Hookup.
	 */
	public SendToEditorUnsetActivCommand() {
		// The returned hookup is discarded. The call only ensures the global hookup exists before
		// this command registers as a publisher.
		Hookup.getGlobalHookup();
		Hookup.addPublisher(this);
	}

	/**
	 * Return the current instance selected by the user.
	 * 
	 * @return the current instance
	 */
	public abstract XNode getSelectedInstance();

	/**
	 * Implements the initialize method for the command
	 */
	public void initialize() {
	}

	/**
	 * Implements the start method for the command
	 */
	public void start() {
		// The waiting cursor is hidden only after all listeners return. If one throws, it stays
		// visible and no command event is fired.
		CommonSupport.showWaitingCursor();

		// get the current editor instance but create it if undefine
		if (CatiaV4Editor.getInstance() == null) {
			// An editor instance is created only when none exists. PluginEditor.createInstance
			// runs on every start.
			CatiaV4Editor.createInstance();
		}
		PluginEditor.createInstance();
		EnovDataSource[] enovInstance = null;

		// get the current selected object
		XNode currentObj = getSelectedInstance();

		/*
		 * Create an array holding one EnovDataSource
		 */
		enovInstance = new EnovDataSource[1];

		// create a new EnovDataSource and initialise it with the current object
		// selected
		enovInstance[0] = new EnovDataSource(null, currentObj, null);

		// create the xeditorEvent
		String xeditorEvent = new String("UnsetActiv");

		// send the selected instance to the editor
		// create an empty Vector cause no data have to be sent with that Event
		Vector v = new Vector();
		// The event carries an empty Vector and a one-element array. That array wraps only the
		// selected XNode, with null for the other constructor arguments.
		fireEnovToEditorEvent(new EnovToEditorEvent(this, xeditorEvent, v, enovInstance));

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
			// The listener array holds (class, listener) pairs. Only entries keyed by the
			// EnovToEditorListener class are notified, from last to first.
			if (listeners[i] == (enovToEditorListenerClass == null ? (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener"))
					: enovToEditorListenerClass)) {
				((EnovToEditorListener) listeners[i + 1]).EnovToEditorPerformed(e);
			}
		}
	}

	/**
	 * This is shared by every instance and filled lazily on first use.
	 */
	static Class enovToEditorListenerClass;

	/**
	 * Add the enovToEditorListener to the editor listener list
	 * 
	 * @param listener
	 */
	public void addEnovToEditorListener(EnovToEditorListener listener) {
		// The key must be the same Class object the fire loop compares against, or the listener is
		// never called.
		EditorlistenerList.add(enovToEditorListenerClass == null ? (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener"))
				: enovToEditorListenerClass, listener);
	}

	/**
	 * Remove the enovToEditorListener from the editor listener list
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
		// Counterpart of the registration done in the constructor.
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
		// Resuming re-sends the current instance but does not re-register the publisher that
		// suspend removed.
		start();
	}

	/**
	 * @see Command#cleanup()
	 */
	public void cleanup() {

	}

	/**
	 * Loads the class for the input name
	 * 
	 * @param className
	 * @return the loaded class
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			// The checked exception becomes an error, so callers need no throws clause.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
