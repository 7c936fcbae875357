/*
 * Empties the 3D scene. start clears the model's pick selection, closes every document the model
 * lists, tells the model the scene changed and fires UNSELECTED. setMasterCATlet must have
 * supplied a Modeller3DModel first.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.documents.Document;

public class NewSceneCommand extends Command {

    public NewSceneCommand() {
        models = new Model[1];
        // No view is used, so the view array is empty.
        views = new ViewInterface[0];

        setActivationMode(Command.EXCLUSIVE_MODE);
    }

    public void initialize() {
        ;
    }

    public void start() {
        // Graphic elements are removed from scenegraph
        CommonSupport.showWaitingCursor();

        Document[] docArray = ((Modeller3DModel) models[0]).getListOfDocuments();
        ((Modeller3DModel) models[0]).setPickSelection(null);
        // A document that fails to close is reported, and the remaining documents are still
        // closed.
        for (int i = 0;i < docArray.length;i++) {
            try {
                ((Modeller3DModel) models[0]).closeDocument(docArray[i]);
            } catch (Exception e) {
                System.out.println("A document couldn't be closed");
            }
        }
        ((Modeller3DModel) models[0]).sceneHasChanged();

        CommonSupport.hideWaitingCursor();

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
        temporaryModel = null;
    }

    public void setMasterCATlet(ICATlet theCATlet) {
        super.setMasterCATlet(theCATlet);

        // Any other model type leaves the slot empty, and start depends on it.
        if (theCATlet.getModel() instanceof Modeller3DModel)
            this.models[0] = theCATlet.getModel();
    }

}
