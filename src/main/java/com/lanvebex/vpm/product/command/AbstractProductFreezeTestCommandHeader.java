/*
 * Keeps its command enabled only while the current instance selection is acceptable. It starts
 * disabled, registers with the item instance model when the master CATlet is set, and unregisters
 * in cleanup. The context-menu entry is offered only when the TEST_PRODUCT_FREEZE parameter equals
 * TRUE, ignoring case.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

import java.awt.Container;


public abstract class AbstractProductFreezeTestCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
	
	public AbstractProductFreezeTestCommandHeader() {
		super();
		setValid(false);
	}

	
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
		// Registration is skipped when the CATlet has no item instance model yet, and cleanup
		// checks for the same case before removing.
		if( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	}

	public void cleanup()
	{
		if( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		super.cleanup();
	}

	public void InstanceSelected(InstanceSelectedEvent pe) {

		switch(pe.getType())    {

		case InstanceSelectedEvent.SELECTED :
			CellTree[] cellsSelected = pe.getCellsSelected();
			if( cellsSelected == null ) {
				setValid(false);
				break;
			}
			// Any null cell or any cell of type 7771 disables the command. An empty array leaves
			// it enabled, since the loop never runs.
			boolean valid = true;
			for (int i = 0; i < cellsSelected.length; i ++) {
				if ( cellsSelected[i] == null) {
					valid = false;
				} else if ( cellsSelected[i].getType() == 7771)
				{
					valid = false;
				}
			}

			setValid(valid);
			break;

		case InstanceSelectedEvent.UNSELECTED :
			setValid(false);
			break;

		default :
			break;
		}
	}
	
	public CmdRep createCtxMenuRep(java.awt.Container cont)
	{
		String showEntry = CommonSupport.getParameter("TEST_PRODUCT_FREEZE");
		if( showEntry != null && showEntry.equalsIgnoreCase("TRUE") )
			return super.createCtxMenuRep(cont);
		else
			return null;
	}
	
}
