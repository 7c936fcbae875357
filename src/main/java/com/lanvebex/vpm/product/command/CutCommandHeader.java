package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Enables cut only for a single selected cell that is not of type 1, 2 or 6 and that passes lock
 * checks on itself and on its father.
 */
public class CutCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
	
	private instanceClassView myView;

	//*********************************************************************************
	//========================== Methods ==========================
	//*********************************************************************************

	public CutCommandHeader() {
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
		// Shares its lazily loaded class cache pattern with the other headers, each holding its
		// own static field.
		myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass == null ? instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView") : instanceClassViewClass );
		myView.addActionListener(this);

	}

	/**
	 * Cleanup : called when command is deleted.
	 */
	public void cleanup() {
		// Synchronization between this catlet and its master
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		// Removes itself from the view before clearing myView so the view keeps no reference to a
		// deleted header.
		myView.removeActionListener(this);
		myView = null;
		super.cleanup();
	}

	public void actionPerformed(ActionEvent aEvent) {
		// Same visibility rules as the other command headers: hidden in PDM and type views, shown
		// in tree view.
		if (aEvent.getActionCommand().equals("pdmview") || aEvent.getActionCommand().equals("typebview")) {
			setVisible(false);
		} else if (aEvent.getActionCommand().equals("treeview")) {
			setVisible(true);
		} else {
			super.actionPerformed(aEvent);
		}
	}
	
	
	//*********************************************************************************
	//========================== InstanceSelectedEventListener Methods ==========================
	//*********************************************************************************

	/**
	 * When model is changed this method is called.
	 * @param evt Event fired by model
	 */
	public void InstanceSelected(InstanceSelectedEvent evt) {
		// Only event types 1 and 2 change validity; others are ignored.
		switch (evt.getType()) {
			/* Object(s) is (are) selected */
			case InstanceSelectedEvent.SELECTED:
					CellTree[] aInstance = evt.getCellsSelected();
					if ((aInstance!=null) && (aInstance.length == 1) && (aInstance[0] != null)) {
						System.out.println("Type selected is ----"+aInstance[0].getType());
						// Cell types 1, 2 and 6 cannot be cut; the cell and its father must pass the lock checks
						if ((aInstance[0].getType() != 2) && (aInstance[0].getType() != 1) &&
							(aInstance[0].getType() != 6) &&
							(checkLock(aInstance[0],1,2)) &&
							(checkLock(aInstance[0].getFather(),0,1))) {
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

	
	static Class instanceClassViewClass;
		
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
