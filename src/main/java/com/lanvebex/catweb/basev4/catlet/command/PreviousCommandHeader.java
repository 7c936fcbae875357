/*
 * Keeps the valid state of the Previous command in line with the modeller model. After the master
 * CATlet is set, the header listens to the model's property changes and evaluates validity once.
 * Each later "viewpoint" change from a ModellerModel re-evaluates it, and other events fall back
 * to the base handler. Validity holds only while the current viewpoint index is above 0, and
 * cleanup removes the listener again.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.basev4.catlet.model.ModellerModel;

import java.beans.PropertyChangeEvent;

/**
 * This commandHeader tells through the isValid() method whether the PreviousCommand
 * can be run, i.e. whether a previous stored viewpoint exists.<br><br>
 * @see PreviousCommand
 */
public class PreviousCommandHeader extends CmdHeader
{
    //----------------------------------------------------------------------------------
    // setMasterCATlet
    //----------------------------------------------------------------------------------
    public void setMasterCATlet(ICATlet masterCatlet)
    {
	// The master must be recorded first, because isValid fetches the model through
	// getMasterCATlet.
	super.setMasterCATlet(masterCatlet);
	// Without a model no listener is added, and validity is then set only by the call below.
	if (masterCatlet.getModel()!= null)
        	masterCatlet.getModel().addPropertyChangeListener(this);
        //Evaluate validity when initial assignation is done.
        setValid(isValid());
    }

    //----------------------------------------------------------------------------------
    // cleanup
    //----------------------------------------------------------------------------------
    public void cleanup()
    {
        // The guards let cleanup run before a master or a model exists without a
        // NullPointerException.
        if (getMasterCATlet  () != null &&
            getMasterCATlet  ().getModel () != null)
            getMasterCATlet  ().getModel ().removePropertyChangeListener (this);
    }

    //----------------------------------------------------------------------------------
    // isValid
    //----------------------------------------------------------------------------------
    public boolean isValid()
    {
    	Model cmdModel = getMasterCATlet().getModel(); 
	// A non-ModellerModel, or a null model, makes the command invalid.
	if (cmdModel instanceof ModellerModel)
	{
            // For example, index 2 gives true because viewpoints 0 and 1 lie before it, while
            // index 0 gives false.
            if (((ModellerModel) cmdModel).getCurrentViewpointIndex() > 0 )
            {
            	return true;
            }
            else
            	return false;
    	}
        else 
		return false;    	
    }
    
    //----------------------------------------------------------------------------------
    // propertyChange
    //----------------------------------------------------------------------------------
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The property name must be exactly "viewpoint" and the source a ModellerModel. Anything
        // else is passed to the base handler.
        if(evt.getSource() instanceof ModellerModel
            && evt.getPropertyName().compareTo("viewpoint") == 0)
	{
            setValid(isValid());
	}
	else super.propertyChange(evt);
    }

}
