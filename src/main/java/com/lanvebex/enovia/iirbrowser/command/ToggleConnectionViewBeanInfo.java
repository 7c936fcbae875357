/*
 * Describes the connection toggle command to the bean framework with no event sets or properties
 * and a display name read from CmdHideConnections_Label in IIRBrowserRB.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ToggleConnectionViewBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null; 
	}

	public PropertyDescriptor[]  getPropertyDescriptors() { 
		return null;
	}
	
	public BeanDescriptor getBeanDescriptor(){
		 BeanDescriptor bd = super.getBeanDescriptor();
		 bd.setDisplayName( EnoviaLanguage.IIRBrowserRB.getString( "CmdHideConnections_Label" ));
		 return bd;
	}

}
