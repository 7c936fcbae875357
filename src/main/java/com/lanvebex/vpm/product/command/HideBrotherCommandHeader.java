/*
 * Enables the hide-brother action only while the current selection consists of non-root lines.
 * Once the master CATlet is assigned, the header subscribes to selection events from the item
 * instance model, if that model exists. Each event recomputes validity from scratch. Any event
 * other than SELECTED, or a null selection, makes the command invalid. cleanup unsubscribes using
 * the same null check.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
* HideBrotherCommandHeader: valid only when every selected line has a father
*/
public class HideBrotherCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener { 

    public HideBrotherCommandHeader()
    {
       super();
       // Invalid until a selection event proves otherwise.
       setValid(false);
    }
    /**
     * Assigns the MasterCATlet to the BEAN
     * @param master ICATlet the parent CATlet of this BEAN
     */
     public void setMasterCATlet(ICATlet master) 
     {
          // Must run before the lookups below, which read the stored master CATlet.
          super.setMasterCATlet(master); 
        
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) 
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
     }

    public void cleanup()
    {
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) 
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();

    }

    public void InstanceSelected(InstanceSelectedEvent e)
    {
        // Defaults to invalid so that every event type other than SELECTED disables the command.
        boolean valStatus = false;

        switch(e.getType())
        { 
            case InstanceSelectedEvent.SELECTED :
                CellTree[] instances = e.getCellsSelected();

                if(instances != null)
                    {
                        // An empty array skips the loop and stays valid.
                        valStatus = true; // there is at least one selected object
                        // Stops at the first null entry, root line (no father) or node of type
                        // 7771; for example, three lines whose second is a root end invalid once
                        // the second is checked.
                        for (int i=0; i<instances.length; i++)
                            {
                                // no selection
                                if (instances[i]==null)
                                    {
                                        valStatus = false;
                                        break;
                                    }
                                // root or a node of type 7771 is selected
				if (instances[i].getFather() == null || instances[i].getType()==7771)
                                    {
                                        valStatus = false;
                                        break;
                                    }

                            }
                    }
                break;
        }   
	// Called for every event, so validity always reflects the latest one.
	setValid(valStatus);
    }
}
