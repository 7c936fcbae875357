/*
 * Carries out open, close, select and unselect requests for VPM documents on the master CATlet's
 * 3D model. initialize subscribes the command to VPMDocumentListener events through Hookup, and
 * cleanup unsubscribes it. Each listener callback records a task code and hands the event to
 * handleEvent, which stores the event's documents and fires a SELECTED command event. start then
 * runs the recorded task against the model, tells the model the scene changed, resets the task and
 * fires UNSELECTED. setMasterCATlet must have been called before start, since it fills the model
 * and view slots that every task reads.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.catlet.model.VPMDocument;
import com.lanvebex.catweb.basev4.event.VPMDocumentEvent;
import com.lanvebex.catweb.basev4.event.VPMDocumentListener;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.documents.Document;

import javax.swing.JLabel;

public class LoadVPMDocumentCommand extends Command
                                                  implements VPMDocumentListener {
	
    /**
     * Documents named by the last accepted event; every task iterates over this array, so
     * handleEvent has to set it before start runs.
     */
    private VPMDocument[] selectedModels;

    // TASK CODES to be performed on documents
    private final int NOTHING = 0;
    private final int LOAD = 1;
    private final int SELECT = 2;
    private final int UNSELECT = 3;
    private final int CLOSE = 4;
    
    /**
     * One of the task codes above. The listener callbacks set it, start reads it and then resets
     * it to NOTHING, so a start with no pending event only refreshes the scene and fires
     * UNSELECTED.
     */
    private int taskToDo;

    public LoadVPMDocumentCommand() {
        super();

        // Single model and view slots, filled from the master CATlet in setMasterCATlet.
        models = new Model[1];
        views = new ViewInterface[1];
        
        this.taskToDo = NOTHING;
        
        setActivationMode(Command.EXCLUSIVE_MODE);
    }

    public void initialize() {
        // Is this a command that has to be notified when new files are selected ?
        Hookup.getGlobalHookup();
        Hookup.subscribe(this, "com.lanvebex.catweb.basev4.event.VPMDocumentListener");
    }

    public void start() {
        CommonSupport.showWaitingCursor();

        switch (taskToDo) {
        case LOAD:
            this.loadDocuments();
            break;
        case SELECT:
            this.selectDocuments();
            break;
        case UNSELECT:
            this.unselectDocuments();
            break;
        case CLOSE:
            this.closeDocuments();
            break;
        default:
            break;
        }
        ((Modeller3DModel) models[0]).sceneHasChanged();

        CommonSupport.hideWaitingCursor();

        // Clearing the task keeps a later start without a new event from repeating the last
        // operation.
        this.taskToDo = NOTHING;

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
        ;
    }

    public void suspend() {
        this.stop();
    }

    public void resume() {
        ;
    }

    public void cleanup() {
        // Is this a command that has to be notified when new files are selected ?
        Hookup.getGlobalHookup();
        Hookup.unsubscribe(this, "com.lanvebex.catweb.basev4.event.VPMDocumentListener");
    }

    public void setSelectedModels(VPMDocument[] theSelection) {
        this.selectedModels = theSelection;
    }

    public void setMasterCATlet(ICATlet theCATlet) {
        super.setMasterCATlet(theCATlet);

        views[0] = theCATlet.getView();
        models[0] = theCATlet.getModel();
    }

    private void loadDocuments() {
        // The viewpoint is reframed only when the model held no documents before this load, so
        // adding documents to an existing scene keeps the current viewpoint.
        boolean firstSceneBuilding = false;
        Document[] docArray = ((Modeller3DModel) models[0]).getListOfDocuments();
        if (docArray == null || docArray.length == 0) {
            firstSceneBuilding = true;
        }
        // Get and load the models
        String progressMsg = BaseV4Language.getWidgetsString("LoadDocuments");
        ((JCATlet) getMasterCATlet()).initializeProgressBar(new JLabel(progressMsg),
                0,
                selectedModels.length);

        // Progress advances to i + 1 only after a successful open, and a failing document is
        // reported and skipped. With three documents where the second fails, the bar goes to 1,
        // stays at 1, then goes to 3.
        for (int i = 0;i < selectedModels.length;i++) {
            try {
                ((Modeller3DModel) models[0]).openDocument(selectedModels[i]);
                ((JCATlet) getMasterCATlet()).setProgressBarValue(i + 1);
            } catch (Exception theException) {
                theException.printStackTrace();
                System.out.println("Couldn't open document");
            }
        }

        if (firstSceneBuilding) {
            ((Modeller3DModel) models[0]).setViewpoint(((Modeller3DModel) models[0]).getReframedViewpoint());
        }

        ((JCATlet) getMasterCATlet()).hideProgressBar();
    }

    private void closeDocuments() {
        Document[] docArray = ((Modeller3DModel) models[0]).getListOfDocuments();
        if (docArray == null || docArray.length == 0) return;

        // Each requested document is matched by isEqual against the VPMDocument instances open in
        // the model. Only the first match is closed, and a request that matches nothing is only
        // reported on the console.
        for (int i = 0;i < selectedModels.length;i++) {
            VPMDocument docToClose = null;
            for (int j = 0;j < docArray.length;j++) {
                if (docArray[j] instanceof VPMDocument &&
                        docArray[j].isEqual(selectedModels[i])) {
                    docToClose = (VPMDocument) docArray[j];
                    break;
                }
            }
            if (docToClose != null) {
                try {
                    ((Modeller3DModel) models[0]).closeDocument(docToClose);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else{
                System.out.println("Marche pas: document null");
            }
        }
    }

    private void selectDocuments() {
        Document[] docArray = ((Modeller3DModel) models[0]).getListOfDocuments();
        if (docArray == null || docArray.length == 0) return;

        for (int i = 0;i < selectedModels.length;i++) {
            VPMDocument docToSelect = null;
            for (int j = 0;j < docArray.length;j++) {
                if (docArray[j] instanceof VPMDocument &&
                        docArray[j].isEqual(selectedModels[i])) {
                    docToSelect = (VPMDocument) docArray[j];
                    break;
                }
            }
            if (docToSelect != null) {
                // A matched document is wrapped in a PickStructure so it joins the model's
                // selection like a picked element; unmatched requests are ignored silently.
                PickStructure docPickToSelect = new PickStructure(docToSelect,
                                                                  (Modeller3DModel) models[0]);
                ((Modeller3DModel) models[0]).addPickInSelection(docPickToSelect);
            }
        }
    }

    private void unselectDocuments() {
        // Unselecting works on the model's current selection rather than its document list. For
        // each requested document it removes the first pick whose picked document equals it.
        PickStructure[] docArray = ((Modeller3DModel) models[0]).getSelection();
        if (docArray == null || docArray.length == 0) return;

        for (int i = 0;i < selectedModels.length;i++) {
            PickStructure docSelected = null;
            for (int j = 0;j < docArray.length;j++) {
                if (docArray[j].getPickedDocument() instanceof VPMDocument &&
                       docArray[j].getPickedDocument().isEqual(selectedModels[i])) {
                    docSelected = docArray[j];
                    break;
                }
            }
            if (docSelected != null) {
                ((Modeller3DModel) models[0]).removePickFromSelection(docSelected);
            }
        }
    }


    public void vpmDocumentUnselected(VPMDocumentEvent theEvent) {
        this.taskToDo = UNSELECT;
        handleEvent(theEvent);
    }

    public void vpmDocumentSelected(VPMDocumentEvent theEvent) {
        this.taskToDo = SELECT;
        handleEvent(theEvent);
    }

    public void vpmDocumentOpened(VPMDocumentEvent theEvent) {
        this.taskToDo = LOAD;
        handleEvent(theEvent);
    }

    public void vpmDocumentClosed(VPMDocumentEvent theEvent) {
        this.taskToDo = CLOSE;
        handleEvent(theEvent);
    }

    /**
     * An event that carries an instance name is accepted only when that name equals the master
     * CATlet's name; a null name applies to every instance. A rejected event stores no documents
     * and fires nothing.
     */
    private void handleEvent(VPMDocumentEvent theEvent) {
        if (theEvent.getInstanceName() != null && theEvent.getInstanceName().compareTo(this.getMasterCATlet().getCATletName()) != 0) {
            return;
        }
        setSelectedModels(theEvent.getVPMDocuments());
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED));
    }

	public boolean isDeletable() {
		return false;
	}    
}
