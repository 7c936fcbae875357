/*
 * Enables the entire-structure configure command while either of two selections holds: exactly one
 * selected product component whose node is a product root class, or an item-instance selection
 * whose first cell is neither type 6 nor type 7. A separate listener keeps each flag, and every
 * update recomputes validity as the OR of both flags, so clearing one flag leaves the command
 * enabled if the other still holds. setMasterCATlet registers both listeners on the models and
 * cleanup removes them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

public class ConfigureEntirePRCCmdHeader
  extends CmdHeader
implements InstanceSelectedEventListener,productComponentEventListener
{
	/**
	 * True only when the product component selection is exactly one node of type
	 * ENOVIA_VPMProductRootClass.
	 */
	boolean selectinPRC = false;
	/**
	 * True when the first cell of the latest item-instance selection qualifies.
	 */
	boolean selectinII = false;

  public ConfigureEntirePRCCmdHeader()
  {
    super();
    // Starts disabled until a selection event sets one of the flags.
    setValid(false);
  }
  
  public void setMasterCATlet( ICATlet t_cat )
  {
    super.setMasterCATlet(t_cat);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
  }
  
  /**
   * An override
   */
  public void cleanup()
  {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
  }

  /**
   * An override
   */
  public void InstanceSelected(InstanceSelectedEvent e)
  {
	    switch(e.getType())
	    {
	      case InstanceSelectedEvent.SELECTED:
	        // Only the first cell is examined: a selection of types [3, 6] counts as valid, but
	        // [6, 3] does not.
	        CellTree[] selCellTreeArr = e.getCellsSelected();
	        // cells of type 6 and 7 do not count as a valid selection
	        if((null != selCellTreeArr) && (selCellTreeArr.length > 0) 
	        		&& (selCellTreeArr[0].getType() != 6)
	        		&& (selCellTreeArr[0].getType() != 7) )
	        {
	        	selectinII = true;
	        	setValid(selectinPRC || selectinII);
	        }
	        else
	        {
	        	selectinII = false;
	        	setValid(selectinPRC || selectinII);
	        }
	        break;
	      case InstanceSelectedEvent.UNSELECTED:
	        selectinII = false;
	        setValid(selectinPRC || selectinII);
	        break;
	    }
  }

  /**
   * An override
   */
  public void productComponentActionPerformed(VpmNodeEvent evt)
  {
      // Event types other than select and unselect are ignored.
      switch(evt.getType())
      {
        case VpmNodeEvent.NODE_SELECTED:
        case VpmNodeEvent.NODE_UNSELECTED:
          // A null selection clears the flag and returns before the length check below could
          // dereference it.
          if(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection()==null){
			  selectinPRC = false;
			  setValid(selectinPRC || selectinII);
			  return;
		  }
		  
          // An empty selection or a multiple selection also clears the flag, even if every
          // selected node is a root class.
          if(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length==1){
		  	if(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection()[0].getNode().Type.equals("ENOVIA_VPMProductRootClass")){
				selectinPRC = true;
				setValid(selectinPRC || selectinII);
		  	}else{
		  		selectinPRC = false;
				setValid(selectinPRC || selectinII);
			}
		  }else{
			selectinPRC = false;
			setValid(selectinPRC || selectinII);
		  }
		  break;
      }
  }
}
