/*
 * Keeps the valid state of the Next command in step with the modeller model. Once the master
 * CATlet is set, the header subscribes to the model's property changes and computes validity once.
 * Each later "viewpoint" change from a ModellerModel recomputes it, and other events go to the
 * base handler. Validity holds only while the current index is below the last stored index, and
 * cleanup unsubscribes from the same model.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.basev4.catlet.model.ModellerModel;

import java.beans.PropertyChangeEvent;

/**
 * This commandHeader tells through the isValid() method whether the NextCommand
 * can be run, i.e. whether a next stored viewpoint exists.<br><br>
 * @see NextCommand
 */
public class NextCommandHeader extends CmdHeader
{
    //----------------------------------------------------------------------------------
    // setMasterCATlet
    //----------------------------------------------------------------------------------
    public void setMasterCATlet(ICATlet masterCatlet)
    {
    	// The base must record the master first, since isValid reads the model back through
    	// getMasterCATlet.
    	super.setMasterCATlet(masterCatlet);
        if (masterCatlet.getModel()!= null)
        {
	    // With a null model there is no subscription, so validity is set only by the call below.
	    masterCatlet.getModel().addPropertyChangeListener(this);
            
        }
        //Evaluate validity when initial assignation is done.
        setValid(isValid());
    }

    //----------------------------------------------------------------------------------
    // cleanup
    //----------------------------------------------------------------------------------
    public void cleanup()
    {
        // Both guards avoid a NullPointerException when cleanup runs before a master or a model
        // has been set.
        if (getMasterCATlet () != null && 
            getMasterCATlet ().getModel () != null)
            getMasterCATlet ().getModel ().removePropertyChangeListener (this);
    }

    //----------------------------------------------------------------------------------
    // isValid
    //----------------------------------------------------------------------------------
    public boolean isValid()
    {
    	Model cmdModel = getMasterCATlet().getModel(); 
	// Any model that is not a ModellerModel, null included, makes the command invalid.
	if (cmdModel instanceof ModellerModel)
	{
            // With 4 stored viewpoints the last index is 3, so indices 0 to 2 are valid and 3 is
            // not. With none stored the limit is -1 and no index is valid.
            if (((ModellerModel) cmdModel).getCurrentViewpointIndex() < 
                ((ModellerModel) cmdModel).getNumberOfStoredViewpoints()-1)
            {
            	return true;
            }
   	    else
            	return false;
	}
        else return false;
    }
       	
    //----------------------------------------------------------------------------------
    // propertyChange
    //----------------------------------------------------------------------------------
    public void propertyChange(PropertyChangeEvent evt) 
    {
        // compareTo(...) == 0 is an exact, case-sensitive match on the property name, and the
        // source must also be a ModellerModel.
        if(evt.getSource() instanceof ModellerModel
            && evt.getPropertyName().compareTo("viewpoint") == 0)
	{
            setValid(isValid());
	}
	else super.propertyChange(evt);
    }

}
