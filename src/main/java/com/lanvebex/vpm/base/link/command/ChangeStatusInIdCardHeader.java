package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Header for ChangeStatus command.  It validates the ChangeStatus
 * command.
 *
 */
public class ChangeStatusInIdCardHeader extends CmdHeader  implements ChangeListener,PropertyChangeListener { 

	private IdentityCatletView myView;
	private JTabbedPane myMainTable;
	private String objectType,tabName;
	
	
	/**
	* Creates a new ChangeStatusInIdCardHeader : it's invalid by default
	*
	*/
	public ChangeStatusInIdCardHeader() {
		super();
		// Stays disabled until the view reports a loaded object through the "InitCmdHeader"
		// property.
		setValid(false);
	}
	
	/**
	* Get the catlet and the view of this CmdHeader
	*
	* @param theCATlet the parent Catlet
	*/
	public void setMasterCATlet(ICATlet theCATlet) {
	    super.setMasterCATlet(theCATlet);
    	// Requires the master catlet to be an IdentityCardCatlet; registering here makes
    	// propertyChange receive object loads.
    	myView = ((IdentityCardCatlet)getMasterCATlet()).getIdentityCatletView();
    	//  to detect when a new object is loaded in myView
    	myView.addPropertyChangeListener(this);
	}

	/**
	* Remove the ChangeListener and the PropertyChangeListener
	* Removes all the references to other objects
	*/
	public void cleanup() {
		// The tab pane is known only after the first "InitCmdHeader" event, so it may still be
		// null.
		if(myMainTable != null)
			myMainTable.removeChangeListener(this);
		if(myView != null)
			myView.removePropertyChangeListener(this);
		super.cleanup();
	}

	/**
	 * Catch the propertyChange event and activate the command
	 * according to the type of the object and if it is possesed or not
	 *
	 * @param evt the PropertyChangeEvent that has been catched by this
	 * CmdHeader
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	    if( evt.getPropertyName().equals("InitCmdHeader") ) {
			// The event's new value carries the loaded object's type name; a null value throws
			// here.
			objectType = evt.getNewValue().toString();
	    	//  to detect when the selected tab has changed
			myMainTable = (JTabbedPane)myView.getJTabbedPane();
			// Adds this listener on every "InitCmdHeader" event, so the same tab pane can gain
			// duplicate registrations.
			myMainTable.addChangeListener(this);

	        // -1 means no tab is selected; validity is then left unchanged.
	        if( myMainTable.getSelectedIndex()!=-1 ) {
				tabName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
				// Part versions and clashes need the attribute tab plus the user lock; product
				// roots and document revisions are valid on any tab.
				if((tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"))
				    	&& (objectType.equals("ENOVIA_VPMPartVersion")
				    	|| (objectType.equals("ENOVIA_V509VPMClash")) )
	            	&& myView.checkUserLock())
					|| (objectType.equals("ENOVIA_VPMProductRootClass")
					|| (objectType.equals("ENOVIA_VPMDocumentRevision"))))
			       		setValid(true);
				else		
					setValid(false);
			}
		}
	}

	/** 
	 * Catch the stateChanged event and activate the command
	 * according to the type of the object and if it is possesed or not
	 *
	 * @param e the ChangeEvent that has been catched by this CmdHeader
	 */
	public void stateChanged(ChangeEvent e) {
		// Relies on propertyChange having set myMainTable and objectType first.
		if( myMainTable.getSelectedIndex()!=-1 ) {
			tabName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
			// As in propertyChange, product roots and document revisions are valid on any
			// tab.
			if((tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"))
			    	&& (objectType.equals("ENOVIA_VPMPartVersion")
		    		|| (objectType.equals("ENOVIA_V509VPMClash")) )
		            	&& myView.checkUserLock())
		    	|| objectType.equals("ENOVIA_VPMProductRootClass")
		    	|| (objectType.equals("ENOVIA_VPMDocumentRevision")))
		       		setValid(true);
			else		
					setValid(false);
		}
	}

}
