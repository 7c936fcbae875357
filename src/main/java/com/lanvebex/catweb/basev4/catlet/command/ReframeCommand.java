/*
 * Replaces the modeller model's current viewpoint with the reframed one the model provides,
 * redraws the scene, then reports itself unselected. setMasterCATlet must run before start, since
 * it fills the one-slot models and views arrays that start reads. Unlike PreviousCommand, this
 * command never registers as a property-change listener, so cleanup has no listener to remove.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.ModellerModel;
import com.lanvebex.catweb.basev4.scene.Viewpoint;

/**
 * This command applies the reframed viewpoint of the modeller model and renders the scene again.<br><br>
 * 
 * @see com.lanvebex.catweb.basev4.scene.Viewpoint Viewpoint
 */
public class ReframeCommand extends Command
{
	/**
	 * Constructs a ReframeCommand.
	 */
	public ReframeCommand()
	 {
		super();
		// One slot each. Index 0 receives the master CATlet's model and view in setMasterCATlet.
		models     = new Model         [1];
		views      = new ViewInterface [1];
	 }
    
    //----------------------------------------------------------------------------------
    // initialize
    //----------------------------------------------------------------------------------
    public void initialize()
    {
        //Nothing to do
    }

    //----------------------------------------------------------------------------------
    // start
    //----------------------------------------------------------------------------------
    public void start()
    {
        // The waiting cursor covers the whole sequence: fetching the reframed viewpoint, applying
        // it and redrawing.
        CommonSupport.showWaitingCursor();
        // models[0] must be a ModellerModel, or this cast throws a ClassCastException.
        ModellerModel modeler = (ModellerModel) models [0];
        // The model computes the reframed viewpoint. This command only applies it.
        Viewpoint reframeViewpoint = modeler.getReframedViewpoint();        
        // The viewpoint must be set before sceneHasChanged so the redraw uses it.
        modeler.setViewpoint(reframeViewpoint);
        modeler.sceneHasChanged();
        CommonSupport.hideWaitingCursor();
		// Firing UNSELECTED right away makes reframe an instant action rather than a lasting mode.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));	
    }
    
    //----------------------------------------------------------------------------------
    // stop
    //----------------------------------------------------------------------------------
    public void stop()
    {
    }

    //---------------------------------------------------------------------------------- 
    // suspend
    //----------------------------------------------------------------------------------
    public void suspend()
    {
        // Suspend delegates to stop, which does no work.
        stop ();
    }       

    //---------------------------------------------------------------------------------- 
    // resume
    //----------------------------------------------------------------------------------
    public void resume()
    {
        //Nothing to do
    }       

    //---------------------------------------------------------------------------------- 
    // cleanup
    //----------------------------------------------------------------------------------
    public void cleanup()
    {
        //No need to remove this command as PropertyChangeListener because
        //it is not registered as one.
        temporaryModel = null;
    }

    //---------------------------------------------------------------------------------- 
    // setMasterCATlet
    //----------------------------------------------------------------------------------
    public void setMasterCATlet(ICATlet masterCATlet)
    {
        // The base class stores the master first. Then slot 0 of each array is filled, which start
        // depends on.
        super.setMasterCATlet(masterCATlet);
        views  [0] = masterCATlet.getView();
        models [0] = masterCATlet.getModel();
    }
}
