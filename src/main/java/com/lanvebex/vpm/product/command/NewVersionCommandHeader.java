/*
 * Decides when the new-version command is offered. Selection events from the item instance model
 * enable it only for a single cell of type 3 or 4 that passes checkLock and that the "version"
 * CommandManager accepts. Action commands from the instance view hide the header in the pdm and
 * typeb views and show it in the tree view. setMasterCATlet registers both listeners, and cleanup
 * removes them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class NewVersionCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {


	/**
	 * Set by setMasterCATlet and cleared in cleanup; its action commands control visibility.
	 */
	private instanceClassView          instanceView         = null;

    /** Constructeur. */
    public NewVersionCommandHeader() {
    super();
    // The header stays disabled until a selection event says otherwise.
    setValid(false);
    } // EOM

///////////////////////////////////////////////////////////////////////////////////////
   /**
     * Sets the master CATlet for this command and attaches the listener to
     * the master CATlet model.
     * @param aCATlet
     */
    public void setMasterCATlet(ICATlet aCATlet) {
    // The superclass is set up first so that getMasterCATlet() returns the new CATlet for the
    // listener registration below.
    super.setMasterCATlet(aCATlet);

    ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().
        addInstanceSelectedListener(this);

    instanceView =
        (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).
                       getSubView(
                              com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
    instanceView.addActionListener(this);

    } // EOM

///////////////////////////////////////////////////////////////////////////////////////
    public void cleanup() {
	
	((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().
	   removeInstanceSelectedListener(this);
	   // The listener is removed before the reference is cleared, so cleanup needs a prior
	   // setMasterCATlet.
	   instanceView.removeActionListener(this);
	   instanceView = null;

	super.cleanup();

    } //EOM

///////////////////////////////////////////////////////////////////////////////////////
    public void InstanceSelected(InstanceSelectedEvent instanceSelectedEvent) 
    {
    	switch (instanceSelectedEvent.getType()) {

    	// an instance is selected
    	case InstanceSelectedEvent.SELECTED :

    		CellTree[] treeSelection =  instanceSelectedEvent.getCellsSelected();
    		// A selection of zero or several cells disables the command.
    		if (treeSelection != null && treeSelection.length == 1) 
    		{
    		
    	  		// The type must be 3 or 4 and checkLock must pass with arguments 0 and 1 for the
    	  		// cell to enable the command.
    	  		if (((treeSelection[0].getType() == 3) || 
    	  				 (treeSelection[0].getType() == 4)) && 
    	  				                             (checkLock(treeSelection[0], 0, 1)))
    	  			setValid(true);
    	  		else 
    	  			setValid(false);
    	  	}
    		else 
    			setValid(false);
    		// This second check on the first cell can turn the header off even after the lock test
    		// enabled it.
    		CommandManager cfgCommandManager = new CommandManager("version");
            if (treeSelection != null && treeSelection.length > 0
                    && !(cfgCommandManager.isValidCommand(treeSelection[0]))) {
         	   setValid(false);   	
            }    	
    		break;
             	
    	// Clearing the selection always disables the command.
    	case InstanceSelectedEvent.UNSELECTED :
			setValid(false);
			break;

		// Other event types leave the current validity unchanged.
		default:
			break;
    	}

    } // EOM

	public void actionPerformed( ActionEvent aActionEvent) {
		// The pdmview and typebview commands hide the header, treeview shows it, and any other
		// command goes to the default handling.
		if ( ( aActionEvent.getActionCommand().equals( "pdmview" ) )||(aActionEvent.getActionCommand().equals( "typebview") ) ){
			setVisible(false);
		}
		else if (aActionEvent.getActionCommand().equals( "treeview" ) )		{
			setVisible(true);
		}
		else super.actionPerformed(aActionEvent);	
	}

}
