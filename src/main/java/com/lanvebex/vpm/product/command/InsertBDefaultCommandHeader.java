/*
 * Keeps the insert command's validity in step with the item instance tree selection:
 * setMasterCATlet registers this header with the item instance model, each selection event
 * recomputes validity, and cleanup unregisters, so cleanup must follow setMasterCATlet.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Header valid only for exactly one non-null selected cell that is not of type 1 or 2.
 */
public class InsertBDefaultCommandHeader extends CmdHeader implements InstanceSelectedEventListener {

  public InsertBDefaultCommandHeader() {
    super();
    // Starts invalid until a selection event arrives.
    this.setValid(false);
  }

  /**
   * The master must be a VpmApplicationCATlet or the cast throws; no selection events reach this
   * header before this call.
   */
  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }

  public void cleanup() {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this); 
  }
  
  //////////////////////////////////////////
  /////// InstanceSelectedEventListener
  ////////////////////////////////////////////
  public void InstanceSelected(InstanceSelectedEvent ev) {
       switch (ev.getType()) {
       case InstanceSelectedEvent.SELECTED:
       CellTree [ ] cells = ev.getCellsSelected();
       // The cell count is tested before any type, so two selected cells give invalid whatever
       // their types; a single cell of type 3 gives valid.
       if (cells== null || cells.length != 1 || cells[0] == null)
         this.setValid(false);
       else if ( cells[0].getType() == 1 || cells[0].getType() == 2)
          this.setValid(false);
       else  
    	   this.setValid(true);
       break;
      // Type 2 always invalidates.
      case InstanceSelectedEvent.UNSELECTED:
        this.setValid(false);
      }
    }
  
}
