/*
 * Keeps the refresh command enabled and valid: it is switched on as soon as a master catlet is
 * attached, and switched on again after every property change, whatever property changed, with a
 * console trace of the property name. cleanup releases nothing.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class enables the RefreshTree command
 */
public class RefreshTreeHeader extends CmdHeader implements PropertyChangeListener {

	
	public void setMasterCATlet(ICATlet cat) {
		super.setMasterCATlet(cat);
		
		setEnabled(true);
		setValid(true);
	}

	public void cleanup() {		
	}

	public void propertyChange(PropertyChangeEvent event) {
      
        System.out.println("[JDW] - REFRESH caught property change for [" + event.getPropertyName() + "]");
        
        // enable the command
       	setEnabled(true);
       	setValid(true);
        
    }


}
