package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * Header that enables the command only for a valid instance selection and shows it only in the
 * tree view.
 */
public class ReplaceReferenceCommandHeader extends DefaultCommandHeader 
implements InstanceSelectedEventListener {	
	
	private instanceClassView  instanceView            = null;

	/**
	 * Starts disabled until a qualifying selection arrives.
	 */
	public ReplaceReferenceCommandHeader() { this.setValid(false); }

	/**
	 * Registers on the catlet, the instance model and the instance view; cleanup must remove all
	 * three.
	 */
	public void setMasterCATlet(ICATlet master) {
		super.setMasterCATlet(master);
		((JCATlet)master).addPropertyChangeListener(this);		
		((VpmApplicationCATlet)(getMasterCATlet())).getItemInstanceModel().addInstanceSelectedListener(this);
		instanceView = (instanceClassView)
		((VpmApplicationCATlet)(getMasterCATlet())).getSubView(instanceClassView.class);
		instanceView.addActionListener(this);

	}

	public void cleanup() {
		((JCATlet)(getMasterCATlet())).removePropertyChangeListener(this);
		((VpmApplicationCATlet)(getMasterCATlet())).getItemInstanceModel().removeInstanceSelectedListener(this);
		instanceView.removeActionListener(this);
		instanceView = null;
		super.cleanup();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Compares by reference, so the property name must be the same interned string constant.
		if (evt.getPropertyName() == "Replace Reference") startCommand();
		else super.propertyChange(evt);
	}

	// =======================================================
	// Part of the ActionListener implementation
	// =======================================================
	public void actionPerformed(ActionEvent event) {

		// Menu is hidden in the PDM and TypeB views, shown in the tree view
		if (event.getActionCommand().equals("pdmview") ||
				event.getActionCommand().equals("typebview"))this.setVisible(false);
		else if (event.getActionCommand().equals("treeview"))this.setVisible(true);
		else super.actionPerformed(event);
	}
 
	/**
	 * Type 1 is a selection and type 2 a deselection; any other type leaves validity unchanged.
	 */
	public void InstanceSelected(InstanceSelectedEvent event) {
		CellTree[] elems ;
		switch (event.getType())
		{
			case InstanceSelectedEvent.SELECTED: // selected
				elems = event.getCellsSelected();
				
					if((elems == null) || (elems.length < 1)){this.setValid(false);}
					else
					{						
						//	 Verify:
						//   1.	If Lock is Ok (a PartMaster can be modified when it is Write And an instance when N write).
						//   2.	If the father of the selected node is lock "write" and may be controlled by EV5
						this.setValid(true);
						for (int i=0; i< elems.length; i++){
							// Every selected cell must be type 3 or 4, lock-checked, and have a
							// write-locked father that may be controlled by EV5; one failure
							// disables the command.
							if( ((elems[i].getType() != 3)&&(elems[i].getType() != 4) ) // Not a Instance

									|| !checkLock(elems[i],1,2) // partinst and prodinst can be modified when it is write
									|| !checkLockA(elems[i].getFather(),0,1) //	must be lock "write"
									|| !CmdUtilities.maybeControlledByEV5(elems[i].getFather().getXNode())) {
								this.setValid(false);
								break;
							}
						}
					}
				break;
			case InstanceSelectedEvent.UNSELECTED: // unselected
				this.setValid(false);
				break;
		}
	}
}
