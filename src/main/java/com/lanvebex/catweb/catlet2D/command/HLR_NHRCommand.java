/*
 * Toggles the hidden-line mode of the 2D scene. start reads the document manager from the model;
 * only when it is a Scene2DManager does it flip the HLR mode and refresh the view's scene viewer,
 * with a waiting cursor shown meanwhile. setModel and setView fill the single-slot arrays that
 * start reads, so both must be called before start. runCommand fires a one-shot selected event.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet2D.documents.Scene2DManager;

/**
  * This command switch the 2D Wireframe or Hidden Line representation.
  *
  */
public class HLR_NHRCommand extends DataCommand {

  /**
    * Constructor.
    *
    * View and Model needed;
    */
    public HLR_NHRCommand() {
        super();
        // One slot each; start casts slot 0 to CommonModel and CommonView.
        models = new Model[1];
        views = new ViewInterface[1];
    }

  /**
    * Start method.
    */
    public void start() {

	DocumentManager m = ((CommonModel)models[0]).getDocumentManager();

	// Any other manager type is left untouched and no refresh happens.
	if (m instanceof Scene2DManager) {
	    Scene2DManager scm = (Scene2DManager)m;
	    CommonSupport.showWaitingCursor();
	    scm.setHLRMode(!scm.getHLRMode());
	    ((CommonView)views[0]).getSceneViewer().refreshAll();
	    CommonSupport.hideWaitingCursor();
	}
    }

    public void initialize() {
    }

    public void stop() {
    }

    public void cleanup() {
    }

    public void setView(ViewInterface v) {
        views[0] = v;
    }

    public void setModel(Model m) {
        models[0] = m;
    }

    public void runCommand() {
        CommandEvent ce = new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.ONESHOT);
        fireCommandEvent(ce);
    }
}
