/*
 * Moves the viewpoint to frame the first selected document or element when a reframe is requested.
 * initialize subscribes to ReframeListener events through Hookup, and cleanup unsubscribes and
 * clears the model. Both reframe callbacks store the event and fire SELECTED. start reads the
 * stored event's type to decide what to frame, applies the resulting viewpoint, clears the event
 * and fires UNSELECTED.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.ModellerModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.scene.Viewpoint;

public class ReframeOnDocCommand extends Command implements ReframeListener {

    // Asked for a reframe; event have been fired
    private ReframeEvent reframeEvent;

    public ReframeOnDocCommand() {
        models = new Model[1];

        reframeEvent = null;
    }

    public void initialize() {
        Hookup.getGlobalHookup();
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.ReframeListener");
    }

    public void start() {
        CommonSupport.showWaitingCursor();

        PickStructure[] pickArray;
        // The element selection and reframeOnElement are used only when an event is stored and its
        // type is not REFRAME_DOCUMENT. With no event, or with a document event, the document
        // selection is framed. The same test is repeated below so that the pick source and the
        // reframe call stay paired.
        if (reframeEvent != null && reframeEvent.getType() != ReframeEvent.REFRAME_DOCUMENT) {
            pickArray = ((Modeller3DModel) models[0]).getElementSelection();
        } else {
            pickArray = ((Modeller3DModel) models[0]).getSelection();
        }
        Viewpoint vp = null;

        if (pickArray.length > 0) {
            // Only the first pick is framed. An empty selection or a failing reframe leaves vp
            // null and the viewpoint unchanged.
            PickStructure p = pickArray[0];

            try {
                if (reframeEvent != null && reframeEvent.getType() != ReframeEvent.REFRAME_DOCUMENT) {
                    vp = ((Modeller3DModel) models[0]).reframeOnElement(p);
                } else {
                    vp = ((Modeller3DModel) models[0]).reframeOnDocument(p);
                }
            } catch (Exception e) {
                vp = null;
            }
        }

        if (vp != null) {
            ((ModellerModel) models[0]).setViewpoint(vp);

            ((Modeller3DModel) models[0]).sceneHasChanged();
        }

        // Clearing the event means a later start without a new event frames the document
        // selection.
        this.reframeEvent = null;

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
        models[0] = null;
        temporaryModel = null;

        Hookup.getGlobalHookup();
        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.ReframeListener");
    }

    public void setMasterCATlet(ICATlet theCATlet) {
        super.setMasterCATlet(theCATlet);

        // Only a Modeller3DModel is kept, because start casts the slot to it.
        if (theCATlet.getModel() instanceof Modeller3DModel)
            this.models[0] = theCATlet.getModel();
    }

    public void documentReframed(ReframeEvent theEvent) {
        this.reframeEvent = theEvent;
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED));
    }

    public void elementReframed(ReframeEvent theEvent) {
        this.reframeEvent = theEvent;
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED));
    }

}
