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
 * Base for commands that send a "SetActiv" request, carrying the user's selected instance, to the
 * registered editor listeners.
 */
public abstract class SendToEditorSetActivCommand extends Command {
	
	// Add trace variable for tracing
	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
		
	//listener list for editor
	EventListenerList EditorlistenerList = new EventListenerList();

	/**
	 * Constructor of the SendToEditorSetActivCommand Class just add the
	 * SendToEditorSetActivCommand to the publishers of the global Hookup.
	 */
	public SendToEditorSetActivCommand() {
		// The returned hookup is discarded. The call only ensures the global hookup exists before
		// this command is registered as a publisher.
		Hookup.getGlobalHookup();
		Hookup.addPublisher(this);
	}

	/**
	 * Return the current instance selection selected by the user.
	 * 
	 * @return the current object selection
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
		// The waiting cursor is hidden again only after every listener has run. If a listener
		// throws, it stays visible and no command event is fired.
		CommonSupport.showWaitingCursor();

		// get the current editor instance but create it if undefine
		if (CatiaV4Editor.getInstance() == null) {
			// The CatiaV4Editor instance is created only when none exists.
			// PluginEditor.createInstance is called on every start regardless.
			CatiaV4Editor.createInstance();
		}
		PluginEditor.createInstance();
		EnovDataSource[] enovInstance = null;

		// get the current selected object(Instance)
		XNode currentObj = getSelectedInstance();
		/*
		 * Create an array holding one EnovDataSource
		 */
		enovInstance = new EnovDataSource[1];

		// create a new EnovDataSource and initialise it with the current object
		// selected
		enovInstance[0] = new EnovDataSource(null, currentObj, null);
		// create the xeditorEvent

		String xeditorEvent = new String("SetActiv");

		// send the selected instance to the editor.
		// create an empty Vector cause no data have to be sent with that Event
		Vector v = new Vector();
		// The event carries an empty Vector and a one-element array. The array wraps only the
		// selected XNode, and its other two constructor arguments are null.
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
			// The listener array holds pairs of (class, listener). Only even slots are compared,
			// by identity, against the cached EnovToEditorListener class.
			if (listeners[i] == (enovToEditorListenerClass == null ? (enovToEditorListenerClass = classForName("com.lanvebex.vpm.editor.event.EnovToEditorListener"))
					: enovToEditorListenerClass)) {
				((EnovToEditorListener) listeners[i + 1]).EnovToEditorPerformed(e);
			}
		}
	}

	/**
	 * This is shared by every instance and filled lazily on first use. A race can only store the
	 * same Class object twice.
	 */
	static Class enovToEditorListenerClass;

	/**
	 * Add a listener to the editor listener list
	 * 
	 * @param listener
	 */
	public void addEnovToEditorListener(EnovToEditorListener listener) {
		// Listeners are keyed by the EnovToEditorListener class. The fire loop only delivers to
		// entries stored under exactly that key.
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
		// This is the counterpart of the constructor's registration. After stop, the command is no
		// longer a publisher on the global hookup.
		Hookup GlobalInstance = Hookup.getGlobalHookup();
		GlobalInstance.removePublisher(this);
	}

	/**
	 * @see Command#suspend()
	 */
	public void suspend() {
		// Suspending unregisters the command entirely. Because resume does nothing here, the
		// command is not re-registered after a suspend.
		this.stop();

	}

	public void resume() {
		// Do Nothing
	}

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
			// The checked exception is turned into an error, so callers such as the add, remove
			// and fire methods need no throws clause.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
