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
 * Header for NewVersionInIdCard command.  It validates the NewVersionInIdCard
 * command.
 *
 */
public class NewVersionInIdCardHeader extends CmdHeader  implements ChangeListener,PropertyChangeListener { 

	private IdentityCatletView myView;
	private JTabbedPane myMainTable;
	private String objectType,tabName;
	
	
    /**
     * Creates a new newVersionInIdCardHeader : it's invalid by default
     *
     */
	public NewVersionInIdCardHeader() {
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
     * according to the type of object and if it possed or not
     *
     * @param evt the PropertyChangeEvent that has been catched by this
     * CmdHeader
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if( evt.getPropertyName().equals("InitCmdHeader") ) {
			// The event's new value carries the loaded object's type name.
			objectType = evt.getNewValue().toString();
        	//  to detect when the selected tab has changed
			myMainTable = (JTabbedPane)myView.getJTabbedPane();
			// Adds this listener on every "InitCmdHeader" event, so duplicate registrations can
			// build up.
			myMainTable.addChangeListener(this);

            if( myMainTable.getSelectedIndex()!=-1 ) {
				tabName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
				// Valid only on the attribute tab, for part versions or document revisions, and
				// only when the user holds the lock.
				if(tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"))
	    	       	&& ((objectType.equals("ENOVIA_VPMPartVersion")
	            		|| (objectType.equals("ENOVIA_VPMDocumentRevision")))
    	        	&& myView.checkUserLock()))
			       		setValid(true);
				else		
					setValid(false);
			}
		}
    }

    /** 
     * Catch the stateChanged event and activate the command
     * according to the type of object and if it possed or not
     *
     * @param e the ChangeEvent that has been catched by this CmdHeader
     */
    public void stateChanged(ChangeEvent e) {
		// Relies on propertyChange having set myMainTable and objectType first.
		if( myMainTable.getSelectedIndex()!=-1 ) {
			tabName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
			// Uses the same rule as propertyChange, so switching tabs and loading objects agree.
			if(tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"))
		    	&& ((objectType.equals("ENOVIA_VPMPartVersion")
		            	|| (objectType.equals("ENOVIA_VPMDocumentRevision")))
	    	        && myView.checkUserLock()))
		       		setValid(true);
			else		
				setValid(false);
		}
    }

}
