/*
 * Steps the modeller model back to the previous stored viewpoint, redraws the scene under a
 * waiting cursor, then reports itself unselected. setMasterCATlet must run first. It fills the
 * one-slot models and views arrays and registers the command as a property-change listener on the
 * model, which cleanup removes again. isValid is true while the viewpoint index is above 0.
 * PreviousCommandHeader decides whether the command can run.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.ModellerModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This command switches the rendering to the previous stored viewpoint of the modeller model.<br><br>
 * 
 * @see PreviousCommandHeader
 * @see com.lanvebex.catweb.basev4.scene.Viewpoint Viewpoint
 */
public class PreviousCommand extends Command 
    				    implements PropertyChangeListener
{
	/**
	 * Constructs a PreviousCommand.
	 */
	public PreviousCommand()
	 {
		super();
		// One slot each. Index 0 holds the master CATlet's model and view after setMasterCATlet.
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
        // The cursor is shown before the index changes, so both the index update and the redraw
        // run under the waiting cursor.
        CommonSupport.showWaitingCursor();
        ModellerModel modeler = (ModellerModel) models [0];
        // For example, index 3 becomes 2. PreviousCommandHeader reports the command invalid at
        // index 0, where no earlier viewpoint exists.
        modeler.setCurrentViewpointIndex(modeler.getCurrentViewpointIndex()-1);
        // The model redraws only after the new index is set, so the previous viewpoint is the one
        // rendered.
        modeler.sceneHasChanged();
        CommonSupport.hideWaitingCursor();
	// Listeners are told the command is deselected as soon as the switch is done.
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));	
    }
    
    //----------------------------------------------------------------------------------
    // stop
    //----------------------------------------------------------------------------------
    public void stop(){}

    //---------------------------------------------------------------------------------- 
    // suspend
    //----------------------------------------------------------------------------------
    public void suspend()
    {
        // Suspend has nothing of its own to release and simply delegates to stop.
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
	// This removal mirrors the registration in setMasterCATlet. The null check covers cleanup when
	// no model was ever set.
	if (models [0] != null)
	    models [0].removePropertyChangeListener(this);
        // The references are dropped only after unregistering, because removal needs models[0].
        models     [0] = null;
        temporaryModel = null;
    }

    //---------------------------------------------------------------------------------- 
    // setMasterCATlet
    //----------------------------------------------------------------------------------
    public void setMasterCATlet(ICATlet masterCATlet)
    {
        // The base class records the master first. Then slot 0 is filled for start and isValid.
        super.setMasterCATlet(masterCATlet);
	views [0]  = masterCATlet.getView();
    	models [0] = masterCATlet.getModel();
        // Registration needs a non-null model, which is the same condition cleanup checks before
        // removing.
        if (models[0] != null)
          models [0].addPropertyChangeListener(this);
    }

    //---------------------------------------------------------------------------------- 
    // isValid (from Command)
    //----------------------------------------------------------------------------------
    public boolean isValid()
    {
        // models[0] must be a non-null ModellerModel. For example, index 1 gives true and index 0
        // gives false.
        if(((ModellerModel) models[0]).getCurrentViewpointIndex() >0)
            return true;
        else
            return false;
    }
    
    public void propertyChange(PropertyChangeEvent evt) 
    {
        // Only events whose source is a ModellerModel and whose property name is exactly
        // "viewpoint" get past these checks.
        if(evt.getSource() instanceof ModellerModel)
	{
	    if(evt.getPropertyName().compareTo("viewpoint") == 0)
	    {
		isValid();
		if (isValid())
                {
                }	
            }
	}
    }

}
