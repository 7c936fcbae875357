package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.CDMDocumentEvent;
import com.lanvebex.catweb.base.event.CDMDocumentListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;

import java.util.Vector;

/**
 * This command is activated when an event with CDM documents is received
 */
public class LoadCDMDocumentCommand extends Command implements CDMDocumentListener {

	/** Selected CDM documents */
	private CDMDocument[] selectedDoc;

	/**
	 * Create a new LoadCDMDocumentCommand instance
	 */
	public LoadCDMDocumentCommand() {
		// Each command drives exactly one model and one view, filled in later by setMasterCATlet;
		// start would fail on models[0] if that call is skipped.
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
		// The listener interface name must match the one passed to unsubscribe in cleanup, or the
		// command stays registered on the global hookup.
		hookup.subscribe(this, "com.lanvebex.catweb.base.event.CDMDocumentListener");
	}

	/**
	 * Start a command.
	 */
	public void start() {
		// The waiting cursor is shown before loading and hidden only after sceneHasChanged, so an
		// exception escaping here would leave it visible.
		CommonSupport.showWaitingCursor();
		// Open the selected CDM documents
		loadCDMDocument();
		// Notify that the scene has changed
		((Modeller3DModel)models[0]).sceneHasChanged();
		CommonSupport.hideWaitingCursor();
		// Code 1 is fired once loading is finished; cdmDocumentOpened fires code 0 to ask for
		// activation.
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
		// Must use the same interface name as the subscribe call in initialize.
		hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CDMDocumentListener");
	}

	/**
	 * Specifies the selected CDM documents that are to be opened.
	 */
	public void setSelectedCDMDocuments(CDMDocument[] doc) {
		// The array is kept as given and overwritten in place by loadCDMDocument with the opened
		// documents.
		selectedDoc = doc;
	}

	/**
	 * Specifies the embedding CATlet.
	 */
	public void setMasterCATlet(ICATlet CATlet) {
		super.setMasterCATlet(CATlet);
		// The CATlet model is later cast to Modeller3DModel, so it must be one.
		views[0] = CATlet.getView();
		models[0] = CATlet.getModel();
	}

	/**
	 * Loads CDM Document to the application.
	 */
	public void loadCDMDocument() {

		// The reframe flag is computed but never read in this method.
		boolean reframe = false;

		// Whether this is an initial load (not used here)
		Document[] list = ((Modeller3DModel)models[0]).getListOfDocuments();
		if(list == null || list.length == 0) {
			reframe = true;
		}

		// selectedDoc must be set before start runs; a null array throws here.
		for (int i = 0; i < selectedDoc.length; i++) {
			try {
				// Each slot is replaced by the document that openDocument returns; if it throws,
				// the slot keeps the original document.
				selectedDoc[i] = (CDMDocument)((Modeller3DModel)models[0]).openDocument(selectedDoc[i]);
			} catch (Exception err) {
				// One failed document does not stop the rest of the batch from loading.
				System.out.println("Couldn't load a CDM document");
			}
		}
	}

	/**
	 * This command doesn't listen to this event.
	 */
	public void cdmDocumentSelected(CDMDocumentEvent event) { }

	/**
	 * This command doesn't listen to this event.
	 */
	public void cdmDocumentUnselected(CDMDocumentEvent event) { }

	/**
	 * A document has been opened on the client side.
	 */
	public void cdmDocumentOpened(CDMDocumentEvent event) {
		// Gets CDM documents 
		CDMDocument[] files = (CDMDocument[])event.getFiles();
		// The types array runs parallel to the files array, one type for each file.
		String[] types = event.getListOfCATletTypes();
		String instance= event.getInstanceName();

		// Selected documents for the current CATlet
		Vector selectedV = new Vector(0);

		String[] myTypes = new String[1];
		// This command accepts only files whose type is "3D".
		myTypes[0] = new String("3D");

		// If the instance is specified, and the instance name is not this CATlet instance name, don't do anything
		if(instance != null &&  instance.compareTo(getMasterCATlet().getCATletName()) != 0) return;
		
		// If the first type is ANY, take all the files
		if (types[0].compareTo("ANY") == 0) {
			// Only the first entry is checked for "ANY"; if it matches, every file is taken,
			// whatever the later types say.
			for (int i=0; i< files.length; i++) {
				selectedV.addElement(files[i]);
			}
		}
		else {  // Filter for this CATlet type
			for (int i=0; i< types.length; i++) {
				// The index into files comes from the types array, so the files array must be at
				// least as long as types.
				if (this.isOneOfMyTypes(myTypes, types[i]) == true) selectedV.addElement(files[i]);
			}
		}

		// No event is fired when nothing matched, so an empty or filtered-out batch does nothing.
		if (selectedV.size() > 0) {
			CDMDocument[] selectedC = new CDMDocument[selectedV.size()];
			selectedV.copyInto(selectedC);
			setSelectedCDMDocuments(selectedC);
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED));
		}
	}

	/**
	 * Is a given type among the types of the CATlet ?
	 */
	private boolean isOneOfMyTypes(String[] tab, String type) {
		// look if the type is in the array of types
		for (int i = 0; i < tab.length; i++) {
			// The match is exact and case-sensitive.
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
