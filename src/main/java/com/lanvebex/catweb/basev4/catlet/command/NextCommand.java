/*
 * Advances the modeller model to the next stored viewpoint and redraws the scene. It is a one-shot
 * command that marks itself unselected as soon as the step is done. setMasterCATlet must run
 * before start, because it fills the one-slot models and views arrays from the master CATlet, and
 * start casts models[0] to ModellerModel. NextCommandHeader decides whether a next viewpoint
 * exists.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.ModellerModel;

/**
 * This command switches the rendering to the next stored viewpoint of the modeller model.<br><br>
 * 
 * @see NextCommandHeader
 * @see com.lanvebex.catweb.basev4.scene.Viewpoint Viewpoint
 */

public class NextCommand extends Command
{
	/**
	 * Constructs a NextCommand.
	 */
	public NextCommand()
	 {
		super();
		// One slot each. Index 0 holds the master CATlet's model and view once setMasterCATlet has
		// run.
		models     	= new Model         [1];
		views      	= new ViewInterface [1];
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
        ModellerModel modeler = (ModellerModel) models [0];
        // Only the index moves here, for example from 2 to 3. The scene is redrawn for the new
        // viewpoint by sceneHasChanged below.
        modeler.setCurrentViewpointIndex(modeler.getCurrentViewpointIndex()+1);
	    CommonSupport.showWaitingCursor();
		// The waiting cursor is shown just around the redraw, so the user sees a busy state while
		// the model handles the change.
		modeler.sceneHasChanged();
        CommonSupport.hideWaitingCursor();
		// Listeners learn that the command is no longer selected right after the switch, so it
		// acts as an instant action rather than a mode.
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
        // Nothing needs releasing on suspend, since stop does no work.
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
        models [0] = null;
        // The model reference and the inherited temporaryModel are released so the command no
        // longer holds them after cleanup.
        temporaryModel = null;
    }

    //---------------------------------------------------------------------------------- 
    // setMasterCATlet
    //----------------------------------------------------------------------------------
    public void setMasterCATlet(ICATlet masterCATlet)
    {
        // The base class records the master first. Then the view and model are copied into slot 0,
        // which start relies on.
        super.setMasterCATlet(masterCATlet);
	views [0]  = masterCATlet.getView();
    	models [0] = masterCATlet.getModel();
    }
}
