package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.basev4.catlet.Modeller3DCATlet;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Header command for Selection command
 */
public class SelectionHeader extends CmdHeader implements ItemListener {
	
	public SelectionHeader() {
		super();
	}
	
	/**
	 * @see CmdHeader#setMasterCATlet(ICATlet)
	 */
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		// Only 3D modeller CATlets are watched; for any other CATlet the header keeps its validity
		// as set.
		if (catlet instanceof Modeller3DCATlet) {
			((Modeller3DModel) catlet.getModel()).addItemListener(this);
			// Validity is set at once so the header reflects the current selection before any item
			// event.
			setValid(isValid());
		}
	}
	
	/**
	 * @see CmdHeader#cleanup()
	 */
	public void cleanup() {
		// Nothing to detach when no master CATlet or no 3D modeller model is set.
		if ((getMasterCATlet() == null) || !(getMasterCATlet().getModel() instanceof Modeller3DModel))
			return;
		((Modeller3DModel) getMasterCATlet().getModel()).removeItemListener(this);
	}
	
	/* Valid only when the 3D modeller has a non empty selection */
	public boolean isValid() {
		if ((getMasterCATlet() instanceof Modeller3DCATlet)) {
			// A null or zero length selection both make the header invalid.
			if ((((Modeller3DModel) getMasterCATlet().getModel()).getSelection() == null) || (((Modeller3DModel) getMasterCATlet().getModel()).getSelection().length == 0))
				return false;
			return true;
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		// Events from other sources are ignored; only the model's changes recompute validity.
		if (e.getSource() instanceof Modeller3DModel) {
			setValid(isValid());
		}
	}
}
