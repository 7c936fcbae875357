/*
 * Enables the hide-selection command only while the current selection can be hidden, by listening
 * to selection events from the CATlet's item instance model. Registration happens in
 * setMasterCATlet and removal in cleanup, and both are skipped when the model is null.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class HideSelectionCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
  public HideSelectionCommandHeader() {
    setValid(false);
  }
  /**
   * Registers this header as a selection listener on the CATlet's instance model.
   * @param  pCATlet      The catlet reference.
   */
  public void setMasterCATlet(ICATlet pCATlet) {
    super.setMasterCATlet(pCATlet);
	  if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		}
  }
  public void cleanup() {
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
  }
  super.cleanup();
  }
  public void InstanceSelected(InstanceSelectedEvent event) {
    switch(event.getType()){
    case InstanceSelectedEvent.SELECTED :
      /*
       * a selected cell can be hidden only if it has a father
       * and is not a collapse node
       */
      CellTree[] me = event.getCellsSelected();
      // Starts false so that a null selection disables the command; once cells are present, any
      // null cell, any cell without a father, or any collapse node of type 7771 disables the whole
      // selection, while an empty array leaves it true.
      boolean realEnable = false;
      if (me!=null) {
        realEnable = true;
        for (int i=0;i<me.length;i++)  {
          if (me[i]==null)
            realEnable = false;
          else {
            if (me[i].getFather() == null) 
              realEnable = false;
            else { 
              if (me[i].getType() == 7771) 
                realEnable = false;
            }
          }
        }
      }
      setValid(realEnable);
      break;
    case InstanceSelectedEvent.UNSELECTED :
      setValid(false);
      break;
    default:  setValid(false); break;
    }
  }
}
