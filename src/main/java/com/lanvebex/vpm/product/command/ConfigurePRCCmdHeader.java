/*
 * Enables the configure-product command only while the tracked product root class has no
 * configurable object. The root class is re-read when the master CATlet fires Product
 * Initialisation, or when exactly one cell of type 2 is selected, and each re-read reruns
 * setValidation. An unselect marks the command invalid without re-reading the root class.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.beans.PropertyChangeEvent;

public class ConfigurePRCCmdHeader
  extends DefaultCommandHeader
  implements InstanceSelectedEventListener
{
  /**
   * Null until the first re-read; while it is null, setValidation treats the command as valid.
   */
  protected productClass PRC_CO;

  /** An override */
  public void setMasterCATlet( ICATlet master )
  {
    super.setMasterCATlet(master);
    ((VpmApplicationCATlet)getMasterCATlet()).addPropertyChangeListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    // Runs before any re-read, so the command starts valid and enabled unless PRC_CO was set some
    // other way.
    setValidation();
  }

  /** An override */
  public void propertyChange(PropertyChangeEvent e)
  {
    // Property changes with any other name go to the superclass handler.
    if("Product Initialisation".equals(e.getPropertyName()))
    {
      PRC_CO = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
      setValidation();
    }
    else
      super.propertyChange(e);
  }

  /** An override */
  public void InstanceSelected(InstanceSelectedEvent e)
  {
    switch(e.getType())
    {
      case InstanceSelectedEvent.SELECTED:
        CellTree[] selCellTreeArr = e.getCellsSelected();
        // Multi-cell selections and cells of any other type leave validity unchanged.
        if((null != selCellTreeArr) && (1 == selCellTreeArr.length))
        {
          if((null != selCellTreeArr[0]) && (2 == selCellTreeArr[0].getType()))
          {
            PRC_CO = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
            setValidation();
          }
        }
        break;
      case InstanceSelectedEvent.UNSELECTED:
        // Only the valid flag is cleared here; the enabled state keeps its last value.
        setValid(false);
        break;
    }
  }

  public void cleanup()
  {
    super.cleanup();
    ((VpmApplicationCATlet)getMasterCATlet()).removePropertyChangeListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
  }

  /**
   * Enables the command only while the product root class has no configurable object yet.
   */
  protected void setValidation()
  {
    boolean isValid = true;

    if( (PRC_CO != null) )
      if(PRC_CO.getCO() != null)
        isValid = false;
      
    // Valid and enabled always follow the same flag here.
    setValid(isValid);
    setEnabled(isValid);
  }
}
