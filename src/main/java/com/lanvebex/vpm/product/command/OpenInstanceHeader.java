/*
 * Decides whether the open-instance command is available; it starts invalid. setMasterCATlet
 * subscribes to the model's instance selection events and to the instance view's actions, and
 * cleanup removes both. View action commands switch validity: "treeview" enables it, "pdmview" and
 * "typebview" disable it, and any other command goes to the base class. A selection event enables
 * it unless the only selected cell is a substitute or every selected cell is a CollapseNode.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class OpenInstanceHeader extends CmdHeader implements
    InstanceSelectedEventListener {
  private instanceClassView instanceView = null;

  public OpenInstanceHeader() {
    super();
    setValid(false);
  }

  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    //
    // Get the Model
    //

    if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
      ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().
          addInstanceSelectedListener(this);

    //
    // Get the View
    //
    instanceView = (instanceClassView)
        ( (VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.
        class);
    if (instanceView != null)
      instanceView.addActionListener(this);
  }

  public void actionPerformed(ActionEvent ae){
  	if(ae.getActionCommand().equals("pdmview")||ae.getActionCommand().equals("typebview"))
  		setValid(false);
    else
      if(ae.getActionCommand().equals("treeview"))
      	setValid(true);
      else
        super.actionPerformed(ae);
  }
  
  public void cleanup() {
    if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
      ( (VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().
          removeInstanceSelectedListener(this);

    if (instanceView != null) {
      instanceView.removeActionListener(this);
      instanceView = null;
    }
  }

  public void InstanceSelected(InstanceSelectedEvent ev) {
    boolean flag = false;
    switch (ev.getType()) {
      // cells selected
      case InstanceSelectedEvent.SELECTED:  {
        flag = true;
        CellTree[] allCells = ev.getCellsSelected();
        // The substitute check runs only for a single selected cell and reads V_issubstitute from
        // the last node of its path; "true" in any case, for example "TRUE", disables the command
        // and leaves the switch before the CollapseNode check.
        if (allCells != null && allCells.length == 1) {
          XNode xNode = allCells[0].getXNode();

          if (xNode != null) {
            String isSubstitute = VpmUtilities.getAttributeValue("V_issubstitute",
                xNode.Nodes[xNode.Nodes.length - 1]);
            if (isSubstitute != null &&
                isSubstitute.equalsIgnoreCase("true")) {
              flag = false;
              break; // C'est une substitution donc on ne peut pas l'ouvrir
            }
          }

        }
        // If all selected cells are CollapseNode instances the command is disabled; one ordinary
        // cell among them keeps it enabled.
        if (allCells != null && allCells.length > 0) {
        	boolean allDelete = true;
        	for (int i = 0; i < allCells.length; i++) {
	        	if (!(allCells[i] instanceof CollapseNode)) {
	        		allDelete = false;
	        		break;	
	        	}	
	        }
	        if (allDelete) {
	            flag = false;
	        }
        }
        
        
      }
      break;

      // cells unselected
      case 2:
        flag = false;
      default:
        break; // Nothing
    }
    setValid(flag);
  }

}
