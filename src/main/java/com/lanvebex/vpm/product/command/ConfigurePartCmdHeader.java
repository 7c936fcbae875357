/*
 * Enables the configure-part command only when each selected cell holds a VPMBOPartInstance node,
 * the current product root class already has a configurable object, and checkLock accepts the
 * cell. setMasterCATlet registers the header with the item-instance model and caches the model,
 * the view and the CATlet; cleanup unregisters it and clears them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class ConfigurePartCmdHeader
  extends DefaultCommandHeader
  implements InstanceSelectedEventListener
{
  private instanceClassView myView;
  private ItemInstanceModel myModel;

  VpmApplicationCATlet cat;

  public ConfigurePartCmdHeader()
  {
    // Starts invalid until a qualifying selection arrives.
    setValid(false);
  }

  /** An override */
  public void setMasterCATlet(ICATlet t_cat)
  {
    super.setMasterCATlet(t_cat);
    cat = (VpmApplicationCATlet)getMasterCATlet();
    myModel = cat.getItemInstanceModel();
    myModel.addInstanceSelectedListener(this);
    myView = (instanceClassView)cat.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
  }

  /** An override */
  public void cleanup()
  {
    // Requires setMasterCATlet to have run, or myModel is still null here.
    myModel.removeInstanceSelectedListener(this);
    myView = null;
    myModel = null;
    cat = null;
    super.cleanup();
  }

  /** An override */
  public void InstanceSelected(InstanceSelectedEvent e)
  {
    switch(e.getType())
    {
      case InstanceSelectedEvent.SELECTED:
        CellTree[] selCellTreeArr = e.getCellsSelected();
        // The first failing cell marks the command invalid and ends the loop; a null or empty
        // array leaves validity unchanged.
        for(int i=0; ((null != selCellTreeArr) && (i < selCellTreeArr.length)); i++)
        {
          if((selCellTreeArr[i] != null) && (selCellTreeArr[i].getXNode() != null))
          {
            // For each part-instance cell the current root class is dereferenced, so a product
            // root class must be loaded; checkLock runs only if the first two tests pass.
            if( ( selCellTreeArr[i].getXNode().Type.equals("VPMBOPartInstance") ) &&
                (cat.getCurrentProductRootClass().getCO() != null) &&
                (checkLock(selCellTreeArr[i], 0, 1)) )
              setValid(true);
            else
            {
              setValid(false);
              break;
            }
          }
          else
          {
            setValid(false);
            break;
          }
        }
        break;
      case InstanceSelectedEvent.UNSELECTED:
        setValid(false);
        break;
    }
  }
}
