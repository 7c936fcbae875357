package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class CustoVersionCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
	
	private instanceClassView instanceView = null ;
	
	//*********************************************************************************
	//========================== Methods ==========================
	//*********************************************************************************

	public CustoVersionCommandHeader() {
		super();

		// Command initially invalid
		setValid(false);
	}


	//*********************************************************************************
	//========================== ICATlet Methods ==========================
	//*********************************************************************************

	/**
	 * Set Master CATlet
	 * @param sAtlet Catlet
	 */
	public void setMasterCATlet(ICATlet sAtlet) {
		super.setMasterCATlet(sAtlet);
		// Synchronization between this catlet and its master
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		// Logon event is taken from the master only after super.setMasterCATlet has stored it,
		// since getMasterCATlet reads that stored value.
		logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();
		
		// The view class is loaded by name once and cached in the static field, so later headers
		// reuse the same Class object; a missing class surfaces as NoClassDefFoundError.
		instanceView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass == null ? instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView") : instanceClassViewClass);
		instanceView.addActionListener(this);

	}

	/**
	 * Cleanup : called when command is deleted.
	 */
	public void cleanup() {
		// Synchronization between this catlet and its master
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		// Must run before super.cleanup(), which may detach the master; instanceView is cleared
		// afterwards so the view no longer holds this header.
		instanceView.removeActionListener(this);
        instanceView = null;
		super.cleanup();
	}

	//*********************************************************************************
	//========================== InstanceSelectedEventListener Methods ==========================
	//*********************************************************************************

	/**
	 * When model is changed this method is called.
	 * @param evt Event fired by model
	 */
	public void InstanceSelected(InstanceSelectedEvent evt) {
		// Type 1 means cells were selected and type 2 means unselected; any other type leaves the
		// valid state unchanged.
		switch (evt.getType()) {
			/* Object(s) is (are) selected */
		case InstanceSelectedEvent.SELECTED:
			CellTree[] aArray = evt.getCellsSelected();

				/* Only one instance selected */
				if (aArray != null && aArray.length==1 ) {
					int nTypeSelected = aArray[0].getType();
					// Command valid for cell types 3 and 4 when the lock check passes
					if ( (nTypeSelected == 3 || nTypeSelected == 4) &&
						(checkLock(aArray[0],0,1)) ) {
								setValid(true);
					} else {
						setValid(false);
					} 
				} else {
					setValid(false);
				}
		break;
		/* Object(s) is (are) unselected */
		case InstanceSelectedEvent.UNSELECTED:
			setValid(false);
		break;
		}
	}

	public void actionPerformed(ActionEvent aEvent) {
		
		// Tree view shows the header and PDM or type views hide it; every other action command
		// goes to the default handling.
		if (aEvent.getActionCommand().equals("pdmview") || aEvent.getActionCommand().equals("typebview") ) {
			setVisible(false);
		} else if (aEvent.getActionCommand().equals("treeview")) {
			setVisible(true);
		} else {
			super.actionPerformed(aEvent);
		}
	}
	
	
	static Class instanceClassViewClass;
		
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so it can be used inside a
	 * field initialiser expression.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(java.lang.ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
