package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * This class stores the <code>Insert Documents</code> Header.
 */

public class InsertDocumentsHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    private instanceClassView instanceView = null;    
    
    /**
    * Builds the Header of a <code>Insert Documents</code> command
    */  
    public InsertDocumentsHeader ()
    {
        super();
        // Disabled until a selection validates it.
        setValid(false);
    }
    
    /**
     * Main catlet setter.
     * Registers the header on the selection model and on the instance view.
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        VpmApplicationCATlet masterCATlet = (VpmApplicationCATlet) getMasterCATlet();
        instanceView = (instanceClassView) masterCATlet.getSubView(instanceClassView.class);
        instanceView.addActionListener(this);
    }//setMasterCATlet
    
    
    
    public void cleanup()
    {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        // The superclass cleanup runs twice here.
        super.cleanup();
        if (instanceView != null)
            instanceView.removeActionListener(this);
        instanceView = null;
        super.cleanup(); 
    }//cleanup

    public void actionPerformed(ActionEvent event)
    {
               
        // The command is hidden in the PDM and type views and shown again in the tree view.
        if ((event.getActionCommand().equals("pdmview")) || event.getActionCommand().equals("typebview"))
            setVisible(false);
        else  if (event.getActionCommand().equals("treeview"))
            setVisible(true);
        else  
        {
            // Any other action first suspends a running instance insertion, so two insertion
            // panels are never active together.
            Command command = getMasterCATlet().getCommandSelector().getActiveCommand();
            if (command instanceof InsertBOInstanceCommand)
                ((InsertBOInstanceCommand)command).suspendOnRequest();   
            else if (command instanceof ReuseInsertBOInstanceCommand)
                ((ReuseInsertBOInstanceCommand)command).suspendOnRequest();
            
            super.actionPerformed( event ) ;
        }
            
    }
    

    
    /**
    * Callback of the <code>InstancesSelectedEventListener</code> interface.
    * Used to set the command status depending on the current selection.
    * We can insert a Document in any object except in a Docfile.
    * @param evt the candidate event.
    */
          
    public void InstanceSelected(InstanceSelectedEvent evt)
    {
        
        switch ( evt.getType() )
        {
            case InstanceSelectedEvent.SELECTED:
                CellTree selection[] = evt.getCellsSelected();
                if ( (selection != null) && (selection.length == 1) && (selection[0] != null)) 
                {
                    // Cells of type 7 and 11 are excluded.
                    if( (selection[0].getType() != 7) && ( selection[0].getType() != 11 ) ) //Checking if the selection is not a docfile
                    {
                        // Valid when either lock check passes, for arguments 0 and 1 or for 1 and
                        // 2.
                        if (( checkLock(selection[0],0,1)) || (checkLock(selection[0],1,2)   ))/* check lock */
                        {
                          setValid(true);
                          return;   
                        }
                    }
                }
                setValid(false);
                return;
                

            case InstanceSelectedEvent.UNSELECTED:
                setValid(false);
                return;
            default:
        }
    }//InstanceSelected
    
}//end class
