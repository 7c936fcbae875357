package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * This class stores the <code>Insert Instance</code> Header.
 */

public class InsertInstanceHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    private instanceClassView instanceView = null; 
    
    /**
    * Builds the Header of a <code>Insert Instance</code> command
    */  
    public InsertInstanceHeader()
    {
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
        // The instance view must exist once the master catlet is set, or the next line fails.
        VpmApplicationCATlet masterCATlet = (VpmApplicationCATlet) getMasterCATlet();
        instanceView = (instanceClassView) masterCATlet.getSubView(instanceClassView.class);
        instanceView.addActionListener(this);
    }//setMasterCATlet
    
    
    
    public void cleanup()
    {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        // Detaches from the view before the reference is dropped, so it stops receiving view-mode
        // actions.
        instanceView.removeActionListener(this);
        instanceView = null;
        super.cleanup();
    }//cleanup

    public void actionPerformed( ActionEvent event )
    {
               
        // The command is hidden in the PDM and type views and shown again in the tree view; other
        // actions go to the default handling.
        if ((event.getActionCommand().equals("pdmview")) || event.getActionCommand().equals("typebview"))
            setVisible(false);
        else  if (event.getActionCommand().equals("treeview"))
            setVisible(true);
        else  
            super.actionPerformed( event ) ;
    }
    
    
/**
* Callback of the <code>InstancesSelectedEventListener</code> interface.
* Used to set the command status depending on the current selection:
* a single locked cell that is not of type 6, 7 or 11.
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
                    // Cells of type 6, 7 and 11 are excluded.
                    if( (selection[0].getType() != 6) && (selection[0].getType() != 7) && (selection[0].getType() != 11) ) //Checking if the selection is not a docfile
                    {
                        if (checkLock(selection[0],0,1))   /* checkInsert lock */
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
