package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

/** 
 * PCoSelectionHeader class definition
 * The PCoSelectionHeader is a Command Header 
 */
public class PCoSelectionHeader extends CmdHeader implements productComponentEventListener 
{

  public PCoSelectionHeader()
  {
  }

 public void setMasterCATlet(ICATlet catlet)
  {
		super.setMasterCATlet(catlet);
		// The header starts out invalid until a selection event arrives.
		setValid(false);
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
  }

 public void cleanup()
  {
		// The listener is removed after the superclass cleanup, so the master CATlet must still be
		// reachable at that point.
		super.cleanup();
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
  }

  /**
   * Compares the number of elements selected to nNbSelectedElements. 
   * <br> This method is overridden by the subclass.
   * 
   * @param nNbSelectedElements - The number of element selected.
   */
  protected boolean isValidForNSelections(int nNbSelectedElements)
  {
    if (nNbSelectedElements == 1)
      return true;
    return false;
  }

  /**
   * The headers are updated only on NODE_SELECTED event or NODE_UNSELECTED event to avoid
   * publication of too many events.
   */
  public void productComponentActionPerformed(VpmNodeEvent  oEvent )
    {
		// Only events 10 and 20 recompute validity, which keeps updates to a minimum.
		switch(oEvent.getType())
		{
			case VpmNodeEvent.NODE_SELECTED:
			case VpmNodeEvent.NODE_UNSELECTED:
				{
		        // Validity depends only on the selection count, as decided by
		        // isValidForNSelections.
		        setValid(isValidForNSelections ((((PCoCATlet)getMasterCATlet())
		        			.getProductComponentModel()).getAllSelection().length));
				}
			default:
		}
    }
		
}
