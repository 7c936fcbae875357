/*
 * Keeps the cut-reference command hidden and disabled until the view and selection say it applies.
 * setMasterCATlet registers the header as selection, instance and view-action listener, and
 * cleanup removes those registrations before delegating up, so the two calls must be paired. View
 * actions drive visibility: "pdmview" shows the command, while "treeview" and "typebview" hide it.
 * Validity follows selection events, which need exactly one cell of type 8 or 9 whose own lock and
 * parent lock pass the reference-position check. Instance events that switch between tree and PDM
 * views also set validity.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class CutRefCommandHeader
    extends DefaultCommandHeader
    implements InstanceEventListener,InstanceSelectedEventListener
{
    private instanceClassView instanceView;
    
    /**
     * Starts invalid and invisible; only a later view action or event turns it on.
     */
    public CutRefCommandHeader()
    {
        super();
        this.setValid(false);
        this.setVisible(false);
    }
    
    @Override
    public void setMasterCATlet(ICATlet tlet)
    {
        super.setMasterCATlet(tlet);
        
        // With a null model no model listeners are added, but the view listener is still
        // attempted.
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
        {
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
        }
        
        
        instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).
                            getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
        if(instanceView != null)
            instanceView.addActionListener(this);

    }
    
    @Override
    public void cleanup()
    {
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
        {
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
        }
        
        if (instanceView != null)
            instanceView.removeActionListener(this);
        // Cleared after the listener is removed, so a repeated cleanup does not touch the view
        // again.
        instanceView = null;
        
        super.cleanup();
    }
      
    @Override
    public void actionPerformed(ActionEvent e)
    {                                        
        if(e.getActionCommand().equals("pdmview")) {
            this.setVisible(true);
                        
        }
        else if(e.getActionCommand().equals("treeview") || e.getActionCommand().equals("typebview")) {
            this.setVisible(false);

        }
        else {
            // Any other action command is left to the base header's handling.
            super.actionPerformed(e);

        }
            
    }
    
    
//                           INSTANCE SELECTED LISTENER
    //===================================================================================================   
        
    public void InstanceSelected(InstanceSelectedEvent e)
    {
        // Tree representation 3 disables the command for every selection event, before the
        // selection is even read.
        if(((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation()  == 3)
        {
            this.setValid(false);
            return;   
        }
    
        CellTree[] currentSelection = e.getCellsSelected();
                    
        switch (e.getType())
        {
            case InstanceSelectedEvent.SELECTED:    
            {                 
                    if((currentSelection != null) && (currentSelection.length == 1)) {

                        // Both checks use substatus bounds 0 to 1. The parent must pass as well,
                        // and a cell without a father fails because checkLock returns false on
                        // null.
                        if (  ((currentSelection[0].getType() == 8) ||
                               (currentSelection[0].getType() == 9)  ) &&
                                
                                (checkLock(currentSelection[0],0,1)  &&
                                 (checkLock(currentSelection[0].getFather(),0,1) ))){
                            
                            // If the single cell fails the type or lock test, validity is
                            // cleared.
                            setValid(true);    

                        }    
                        else
                            setValid(false);
                    }                    
                    else
                        setValid(false);
    
                                        
            }
            break ;
        
            // Deselecting always invalidates the command.
            case InstanceSelectedEvent.UNSELECTED:
            {
                setValid(false);
            }
            break ;

        }

    }

     /**
      * Called by model events if model data is changed (create/delete/event)
      * This is called when the current selection not changes.
      * @param  e Instance Event 
      * @see com.lanvebex.vpm.product.catlet.event.InstanceEventListener
      * @see com.lanvebex.vpm.product.catlet.event.InstanceEvent
      * @see com.lanvebex.vpm.product.catlet.model.ItemInstanceModel
      */
     public void InstancePerformed(InstanceEvent e)
     {        
         switch (e.getType()) {
             
            case InstanceEvent.SHOW_TREE_VIEW:                                        
             // Entering the tree view enables the command without consulting the current
             // selection, and the PDM view disables it.
             setValid(true);
             break;
            case InstanceEvent.SHOW_PDM_VIEW:
             setValid(false);
             break;
            default:
                 break;
         }
         
     }
}
