package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;

import java.util.Vector;

import javax.swing.JLabel;

/**
 * This command is activated when an event with documents is received
 */
public class LoadV4Command extends Command implements FilesListener {
	/** Selected Models */
	private Document[] selectedModels;
	/** Trace output of this command */
	private Trace trace = Trace.getInstance("LoadV4");

	/**
	 * Create a new LoadV4Command instance
	 */
	public LoadV4Command() {
		// The command drives a single model and view, filled in by setMasterCATlet.
		trace.println("LoadV4 constructor");
		models = new Model[1];
		views = new ViewInterface[1];
		setActivationMode(Command.EXCLUSIVE_MODE);
	}

	/**
	 * Initializes the command, should be called only
	 * when the command is created and initialized 
	 */
	public void initialize() {
		trace.println("LoadV4 is initialized");
		// Get the global hookup
		Hookup hookup = Hookup.getGlobalHookup();
		// The listener interface name must match the one passed to unsubscribe in cleanup.
		hookup.subscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
	}

	/**
	 * Start a command.
	 */
	public void start() {
		trace.println("LoadV4 command is started");
		// An exception escaping loadModels would skip hideWaitingCursor.
		CommonSupport.showWaitingCursor();
		// Open the selected models
		loadModels();
		trace.println("Models loaded");
		// Notify that the scene has changed
		((Modeller3DModel)models[0]).sceneHasChanged();
		CommonSupport.hideWaitingCursor();
		// Code 1 signals that loading is done; filesOpened fires code 0 to start the command.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Stop a command.
	 */
	public void stop() {
	}

	/**
	 * Suspend a command.
	 */
	public void suspend() {
		stop();
	}

	/**
	 * Resume a command.
	 */
	public void resume() {
	}

	/**
	 * Cleanup a command.
	 */
	public void cleanup() {
		// Get the global hookup
		Hookup hookup = Hookup.getGlobalHookup();
		hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
		trace.println("LoadV4 command is cleaned up");
	}

	/**
	 * Specifies the selected documents that are to be opened.
	 */
	public void setSelectedModels(Document[] doc) {
		// Must be set before start; loadModels also uses its length as the progress bar maximum.
		selectedModels = doc;
	}

	/**
	 * Specifies the embedding CATlet.
	 */
	public void setMasterCATlet(ICATlet CATlet) {
		super.setMasterCATlet(CATlet);
		views[0] = CATlet.getView();
		models[0] = CATlet.getModel();
	}

	/**
	 * Loads models to the application.
	 */
	public void loadModels() {

		boolean reframe = false;

		// Need to know before loading the first model if this is an initial load or a load
		Document[] list = ((Modeller3DModel)models[0]).getListOfDocuments();
		// The document list is checked before opening, since the first open makes it non-empty.
		if(list == null || list.length == 0) reframe = true;

		// The master CATlet must be a JCATlet, because the progress bar calls cast it to that
		// type.
		String progressLabel = BaseV4Language.getWidgetsString("LoadDocuments");
		((JCATlet)getMasterCATlet()).initializeProgressBar(new JLabel(progressLabel), 0, selectedModels.length);

		// Progress moves only on success, so with failures the bar stops short of its maximum
		// before it is hidden.
		for (int i = 0; i < selectedModels.length; i++) {
			try {
				((Modeller3DModel)models[0]).openDocument(selectedModels[i]);

				// Re-frame the view if this is an initial load and it's the first of the list of models to open
				if(i==0 && reframe) {					
					((Modeller3DModel)models[0]).setViewpoint(((Modeller3DModel)models[0]).getReframedViewpoint());
				}
				((JCATlet)getMasterCATlet()).setProgressBarValue(i+1);
			} catch (Exception err) {
				// The loop continues after a failure; a null entry would throw again here, inside
				// the catch block.
				trace.println("Couldn't open document " + selectedModels[i].getPathName());
			}
		}
		((JCATlet)getMasterCATlet()).hideProgressBar();
	}

	/**
	 * This command does not listen to this event.
	 */
	public void filesUnselected(FilesEvent event) {
		// Do not respond to such an event
	}

	/**
	 * This command does not listen to this event.
	 */
	public void filesSelected(FilesEvent event) {
	}

	/**
	 * A document has been opened on the client side.
	 */
	public void filesOpened(FilesEvent event) {
		trace.println("LoadV4 received a FilesEvent");
		Vector selectedV = new Vector();

		String[] myTypes = new String[1];
		myTypes[0] = new String("3D");

		// Gets models 
		Document[] selected = event.getFiles();
		String[] types = event.getListOfCATletTypes();
		String instance= event.getInstanceName();

		// If the instance is specified, and the instance name is not this CATlet instance name, don't do anything
		if(instance != null &&  instance.compareTo(getMasterCATlet().getCATletName()) != 0) {
			trace.println("Event was not targeted for me");
			return;
		}

		// This counts types, which is parallel to the files array, which must be at least as long.
		trace.println("Number of selected files: " + types.length);
		String pathname;
		for (int i=0; i< types.length; i++) {
			trace.println("Selected types["+ i+"] is: " + types[i]);
			if (types[i].compareTo("ANY") == 0) {
				pathname = selected[i].getPathName();
				// Files ending in "model" are wrapped again as FileDocumentV4 and session files as
				// FileSessionV4; the match is by suffix only, so "xmodel" also matches.
				if (pathname.endsWith("model")) {
					Document p = new FileDocumentV4(pathname);
					selectedV.addElement(p);
				}
				else if( pathname.endsWith("SESSION.session")) {
					Document p=new FileSessionV4(pathname);
					selectedV.addElement(p);
				}else
					selectedV.addElement(selected[i]);
			} else if (isOneOfMyTypes(myTypes, types[i]) == true) {
				// This is the same rewrapping as the "ANY" branch, applied to files whose type is
				// "3D".
				pathname = selected[i].getPathName();
				if (pathname.endsWith("model")) {
					Document p = new FileDocumentV4(pathname);
					selectedV.addElement(p);
				}
				else if( pathname.endsWith("SESSION.session")) {
					Document p=new FileSessionV4(pathname);
					selectedV.addElement(p);
				}else
					selectedV.addElement(selected[i]);
			}
		}

		// Nothing is fired when no file matched.
		if (selectedV.size() > 0) {
			Document[] selectedM = new Document[selectedV.size()];
			selectedV.copyInto(selectedM);
			setSelectedModels(selectedM);
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED));
		}
	}

	/**
	 * Is a given type among the types of the CATlet ?
	 */
	private boolean isOneOfMyTypes(String[] tab, String type) {
		int i=0;

		// look if the type is in the array of types
		for (i=0; i< tab.length;i++) {
			// Matching is exact and case-sensitive.
			if (type.compareTo(tab[i]) == 0) return true;
		}
		return false;
	}

	/**
	 * This command is not deletable.
	 */
	public boolean isDeletable() {
		return false;
	}
}
