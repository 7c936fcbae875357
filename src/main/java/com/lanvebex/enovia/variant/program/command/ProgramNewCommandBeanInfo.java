/*
 * Supplies bean metadata for the new-program command, with a display name and short help text read
 * from the ProgramCATlet string table.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ProgramNewCommandBeanInfo extends CommandBeanInfo {
        
	public EventSetDescriptor [] getPublishedEventDescriptors() { return null; }
        
	public PropertyDescriptor [] getPropertyDescriptors() { return null; }
        
	public BeanDescriptor getBeanDescriptor() {
		// Starts from the superclass descriptor and changes only these two values; no event or
		// property descriptors are published.
		BeanDescriptor d = super.getBeanDescriptor();
		
		d.setDisplayName(ProgramCATlet.getString("programNewCommandTitle"));
		d.setValue("shortHelp", ProgramCATlet.getString("newObjHelp"));

		return d;
	}
	
}
