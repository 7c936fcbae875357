package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * Header enabling or disabling the sort command according to the
 * instance events received from the item instance model.
 */
public class SortAscendingCommandHeader extends CmdHeader implements InstanceEventListener {
	
	/**
	 * The sort starts invalid until an enabling instance event arrives.
	 */
	public SortAscendingCommandHeader() {
		super();
		this.setValid(false);
	}

	/**
	 * Handler for listener registering upon us being linked to our
	 * master catlet
	 */
	public void setMasterCATlet(final ICATlet tlet) {
		super.setMasterCATlet(tlet);
		final ItemInstanceModel model = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		model.addInstanceListener(this);
	}


	/**
	 * Handler for listener unregistering upon us being unlinked from
	 * our master catlet
	 */
	public void cleanup() {
		final ItemInstanceModel model = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		model.removeInstanceListener(this);
	}   

  public void InstancePerformed(InstanceEvent e) {
	  switch (e.getType()) {
	  // Types 7, 8 and 13 always enable the sort; nothing here ever disables it except type 901.
	  case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
	  case InstanceEvent.ADD_XNODE_IN_VIEW:
		case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW :
				this.setValid(true);
				break;
		case InstanceEvent.SHOW_TREE_VIEW :
				// Types 900 and 901 act only when the ENOVIA_NewPDMView parameter equals true,
				// ignoring case; otherwise they are ignored.
				if((CommonSupport.getParameter("ENOVIA_NewPDMView") != null) && (CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true"))) {
					this.setValid(true);
				}
				break;
	   case InstanceEvent.SHOW_PDM_VIEW :
			   if((CommonSupport.getParameter("ENOVIA_NewPDMView") != null) && (CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true"))) {
				   this.setValid(false);
			   }
			   break;
		default :
				break;
		}


    } // InstancePerformed
}
