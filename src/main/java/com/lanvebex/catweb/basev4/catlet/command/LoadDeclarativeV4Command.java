package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.DeclarativeFilesEvent;
import com.lanvebex.catweb.base.event.DeclarativeFilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.documents.Document;

import java.util.Vector;

/**
 * This command is activated when an event with declarative documents is received
 */
public class LoadDeclarativeV4Command extends Command implements DeclarativeFilesListener {

	/** Selected Models */
	private Document[] selectedItems;

	/**
	 * Create a new LoadDeclarativeV4Command instance
	 */
	public LoadDeclarativeV4Command() {
		// Each command drives one model and one view, filled in by setMasterCATlet before start is
		// used.
		models = new Model[1];
		views = new ViewInterface[1];
		setActivationMode(Command.EXCLUSIVE_MODE);
	}

	/**
	 * Initializes the command, should be called only
	 * when the command is created and initialized 
	 */
	public void initialize() {
		// Get the global hookup
		Hookup hookup = Hookup.getGlobalHookup();
		// The listener interface name must match the one passed to unsubscribe in cleanup.
		hookup.subscribe(this, "com.lanvebex.catweb.base.event.DeclarativeFilesListener");
	}

	/**
	 * Start a command.
	 */
	public void start() {
		// The cursor is reset only after sceneHasChanged, so an exception escaping here would
		// leave the waiting cursor showing.
		CommonSupport.showWaitingCursor();
		System.out.println("Load DeclarativeV4 start");
		// Open the selected models
		loadItems();
		// Force redraw of the 3D scene
		((Modeller3DModel)models[0]).sceneHasChanged();
		CommonSupport.hideWaitingCursor();
		// Code 1 signals that loading is done; declarativeFilesOpened fires code 0 to start the
		// command.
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
		Hookup hookup = Hookup.getGlobalHookup();
		// Must use the same interface name as the subscribe call in initialize.
		hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.DeclarativeFilesListener");
	}

	/**
	 * Specifies the selected documents that are to be opened.
	 */
	public void setSelectedModels(Document[] doc) {
		// Must be set before start runs, because loadItems reads the array without a null check.
		selectedItems = doc;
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
	public void loadItems() {

		// The list is read before any document is opened, because opening the first document would
		// make it non-empty.
		boolean reframe = false;

		/* Need to know before loading the first model if this is an initial load or a load */
		Document[] list = ((Modeller3DModel)models[0]).getListOfDocuments();
		if(list == null || list.length == 0) {
			reframe = true;
		}

		// Reframing happens only after index 0; if the first document fails, the view is not
		// reframed for the rest.
		for (int i = 0; i < selectedItems.length; i++) {
			try {
				((Modeller3DModel)models[0]).openDocument(selectedItems[i]);

				/* Re-frame the view if this is an initial load and it's the first of the list of models to open */
				if(i==0 && reframe) {					
					((Modeller3DModel)models[0]).setViewpoint(((Modeller3DModel)models[0]).getReframedViewpoint());
				}
			} catch (Exception err) {
				// A failed document is only logged, and the loop goes on with the next one.
				System.out.println("Couldn't load Declarative document");
			}
		}
	}

	/**
	 * This command does not listen to this event.
	 */
	public void declarativeFilesUnselected(DeclarativeFilesEvent event) {
		// Do not respond to such an event
	}

	/**
	 * This command does not listen to this event.
	 */
	public void declarativeFilesSelected(DeclarativeFilesEvent event) {
	}

	/**
	 * A document has been opened on the client side.
	 */
	public void declarativeFilesOpened(DeclarativeFilesEvent event) {
		// Unlike the CDM command, "ANY" is tested on each type, so each file is kept or dropped on
		// its own.
		Vector selectedV = new Vector(0);

		System.out.println("Declarative files opened");

		String[] myTypes = new String[1];
		myTypes[0] = new String("3D");

		/* Gets models */
		Document[] selected = event.getFiles();
		String[] types = event.getListOfCATletTypes();
		String instance= event.getInstanceName();

		// If the instance is specified, and the instance name is not this CATlet instance name, don't do anything
		if(instance != null &&  instance.compareTo(getMasterCATlet().getCATletName()) != 0) return;
		
		// The types and files arrays are parallel; files must be at least as long as types.
		for (int i=0; i< types.length; i++) {
			if (types[i].compareTo("ANY") == 0) {
				selectedV.addElement(selected[i]);
			}
			else {
				if (isOneOfMyTypes(myTypes, types[i]) == true) selectedV.addElement(selected[i]);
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
	 * Matching is exact and case-sensitive.
	 */
	private boolean isOneOfMyTypes(String[] tab, String type) {
		int i=0;

		// look if the type is in the array of types
		for (i=0; i< tab.length;i++) {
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
