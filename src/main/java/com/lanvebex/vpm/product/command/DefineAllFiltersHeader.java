package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * Command header that keeps the define-filters command valid or invalid from CATlet property
 * changes, instance selection, product component selection and instance events; tree
 * representation 3 always forces it invalid.
 */
public class DefineAllFiltersHeader extends CmdHeader  
    implements InstanceEventListener, InstanceSelectedEventListener, productComponentEventListener {

    /**
     * Set from product component selection only; nothing in this class sets it back to true except
     * a single selected product component.
     */
    boolean selectinPRC=false;
    /**
     * Never assigned in this class, so it stays false and validity from product component events
     * depends on selectinPRC alone.
     */
    boolean selectinII=false;
    private instanceClassView instanceView = null;
    
    /**
    * Constructs the DefineAllFiltersHeader.
    */
    public DefineAllFiltersHeader() {

        // Disable it by default
        setValid(false);
    }
    
    /**
     * Set the master CATlet.
     * @param aCATlet 	The master CATlet.
     */
    public void setMasterCATlet(ICATlet aCATlet)
    {
    	// The superclass is given the CATlet first because the registrations below read it back
    	// through getMasterCATlet().
    	super.setMasterCATlet(aCATlet);
    	
        // Register as a property change listener of the CATlet
        ((JCATlet)aCATlet).addPropertyChangeListener(this);
        
        // Register as an instance selection listener
       ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
       
       // Register us to listen to product component selection changes
       ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
       
       // Register as an instance listener
       ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
       
       // Register as an action listener of the instance editor
       instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
       // The editor's actions reach this header through actionPerformed, where the define-filters
       // check runs before the superclass handling.
       instanceView.addActionListener(this);
    }
    
    /**
    * Called when a property has changed in the CATlet for this command.
    * @param evt 	The event that describes which property changed and its new value.
    */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    	System.out.println("in propertyChange");
    	// In tree representation 3 the command is disabled whatever the property, and the
    	// superclass never sees the event.
    	if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3) 
    	{
            setValid(false);
            return;
    	}
    	
        // Perform the specific treatment
        if (evt.getPropertyName() == "Product Filter Initialisation") {
        	System.out.println("before StartCommabd");
            setEnabled(true);
            // Enabling before startCommand lets the command launch directly from the
            // initialisation property.
            startCommand();
        }
        // Otherwise let the super class handle the property change
        else {
            super.propertyChange(evt);
        }
    }
    
    /**
    * Release the resources associated to this object.
    */
    public void cleanup() {
        ((JCATlet)getMasterCATlet()).removePropertyChangeListener(this);
        // Unregister ourself as an instance selection listener
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener( this);   
        
        // Stop listening to product component selection changes
        ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener( this);
        
        // Unregister from the Instance model
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener( this);
        
        // Unregister from the instance editor
        instanceView.removeActionListener(this);
    }
    
    /**
     * Called whenever the selection in the geometry tree view changes.
     * @param anIISelectedEvent 	The event containing the instances currently selected in the geometry tree.
     */
    @Override
    public void InstanceSelected(InstanceSelectedEvent anIISelectedEvent) {
    	
    	// Same rule as in propertyChange: representation 3 disables the command before the
    	// selection is examined.
    	if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3) 
    	{
            setValid(false);
            return;
    	}
    	
    	CellTree[] instances=anIISelectedEvent.getCellsSelected();
    	// A null selection leaves the current validity unchanged instead of disabling.
    	if(instances!=null){
	  	
	    	int nbInstances = instances.length;
	    	// Valid only for exactly one selected cell at level 0; an empty selection or several
	    	// cells disable it.
	    	boolean enable = (nbInstances==1) && (instances[0].getLevel()==0);
	        setValid(enable);
    	}
    }
        
     /**
     * Called whenever the selection in the product component view changes.
     * @param anEvent 	The event containing the number of product components currently selected.
     */
    public void productComponentActionPerformed(VpmNodeEvent anEvent) {
    	
    	if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3) 
    	{
            setValid(false);
            return;
    	}
    	
        switch (anEvent.getType()) {
        // Only event types 10 and 20 are handled; any other type leaves validity as it was.
        case VpmNodeEvent.NODE_SELECTED:
		    case VpmNodeEvent.NODE_UNSELECTED:
			
            // A null selection counts as nothing selected and clears the product component flag.
            if (((VpmApplicationCATlet)this.getMasterCATlet()).getProductComponentModel().getAllSelection()==null) {
              selectinPRC = false;
              boolean enable = selectinPRC || selectinII;
              setValid(enable);
              return;
            }

            // Exactly one selected product component marks the selection; zero or several clear
            // it.
            if (((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length == 1) {
                productComponent selection = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection()[0];
              selectinPRC = true;
              boolean enable = selectinPRC || selectinII;
              setValid(enable);
            }
            else {
              selectinPRC = false;
              boolean enable = selectinPRC || selectinII;
              setValid(enable);
            }
            break;
        }
    }

    /**
	 * Called when one or more Instances are updated or deleted.
	 * @param anEvent 	The instance event.
	 */
	public void InstancePerformed(InstanceEvent anEvent) {
		
		// Type 900 makes the command valid and 901 invalid; other types change nothing.
		switch(anEvent.getType()) {
		case InstanceEvent.SHOW_TREE_VIEW:
			setValid(true);
			break;
		case InstanceEvent.SHOW_PDM_VIEW:
			setValid(false);
			break;
		}
	}
	
	/**
	 * Launch the define filters
	 * @param evt ActionEvent
	 */
	
	public void actionPerformed(ActionEvent evt){
		
		Command command = getMasterCATlet().getCommandSelector().getActiveCommand();
		
		// The active insert command is suspended before the define-filters action so the two do
		// not run at once.
		if(command instanceof InsertBOInstanceCommand){
			((InsertBOInstanceCommand)command).suspendOnRequest();
		}else if(command instanceof ReuseInsertBOInstanceCommand){
			((ReuseInsertBOInstanceCommand)command).suspendOnRequest();
		}
		
		// The action command is matched against the localized label, so this depends on the editor
		// sending that same resource string.
		if ((evt.getActionCommand()).equals(
		        VpmLanguage.VPMInstanceEditorRB.getString("command_defineFilters")))					
		{
						// The message box is informational only; the superclass still handles the
						// action afterwards.
						if (DmuFilterMaskButtonUtil
								.isAllFilterMaskedInDefineFilter()) {
							new DmuFilterMaskButtonUtil()
									.showAllFilterMaskMsgbox();
						}
		}							
		super.actionPerformed(evt);
	}
	
}
