package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * This class stores the <code>Insert Folder</code> Header.
 * 
 */

public class InsertFolderHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
 
  /**
   * Builds the Header of a <code>Insert Folder</code> command
   */  
  public InsertFolderHeader()
  {
    super();  
    // Disabled until a selection validates it.
    setValid(false);
  }
  
    /**
     * Main catlet setter.
     * Registers the header on the selection model.
     */
  public void setMasterCATlet(ICATlet catlet)
  {
      super.setMasterCATlet(catlet);
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }//setMasterCATlet
    
    
    
  /**
   * Unregisters while the master catlet is still reachable, before the superclass cleanup.
   */
  public void cleanup()
  {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
      super.cleanup();
  }//cleanup

    
  /**
  * Callback of the <code>InstancesSelectedEventListener</code> interface.
  * Used to set the command status depending on the current selection:
  * a single locked cell that is neither of type 6 nor of type 7.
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
                    // Cells of type 6 and 7 are excluded.
                    if( (selection[0].getType() != 6) && (selection[0].getType() != 7) ) //Checking if the selection is not a docfile
                    {
                        if (checkLock(selection[0],0,1)) /* check lock */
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
