package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * This class indicates whether a Document insertion command is executable or not.
 */

public class InsertDocHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{

  public InsertDocHeader ()
  {
    // The command stays disabled until a selection event validates it.
    setValid(false);
  }

  /**
   * Registers on the instance model so selection changes drive the valid state; must run after the
   * superclass setter, which provides the master catlet.
   */
  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    
    return;
  }//setMasterCATlet

  /**
   * Unregisters before the superclass cleanup, while the master catlet is still reachable.
   */
  public void cleanup()
  {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    super.cleanup();
  }//cleanup


  /**
  * Callback of the <code>InstancesSelectedEventListener</code> interface.
  * Used to set the command status depending on the current selection.
  * We can insert a Document in any object except in a Docfile.
  * @param evt the candidate event.
  */
  public void InstanceSelected(InstanceSelectedEvent evt)
  {
    
    // Event type 1 carries a new selection, type 2 a reset; any other type leaves the state
    // unchanged.
    switch ( evt.getType() )
    {
      case InstanceSelectedEvent.SELECTED:
        CellTree selection[] = evt.getCellsSelected();

        // Only a single, non-null selected cell can be valid; an empty or multiple selection
        // disables the command.
        if ( (selection != null) && (selection.length == 1) && (selection[0] != null)) 
        {
          if( selection[0].getType() != 7)  //Checking if the selection is not a docfile
          {
            // Valid only when the lock check passes for arguments 0 and 1.
            if (checkLock(selection[0],0,1)) /* check lock */
            {
              setValid(true);
              return;
            }
            setValid(false);  
            return;  
          }
          else
          {
            setValid(false);  
            return;  
          } 
        }   
        setValid(false);   
        return;  
        // Reset the current selection
      case InstanceSelectedEvent.UNSELECTED:
        setValid(false);
        return;
      default:
    }
  }//InstanceSelected  
}//end class
