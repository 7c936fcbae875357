/*
 * Publishes the two event sets of CATWEBLoadCommand, CreateCWA and Viewpoint, to bean
 * introspection. Each listener type is paired with its callback method and the command's add and
 * remove methods.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class CATWEBLoadCommandBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{
		try {
			Class t = getClass("com.lanvebex.catweb.catlet.command.CATWEBLoadCommand");
			Class l = getClass("com.lanvebex.catweb.base.event.CreateCWAListener");
			String[] binds = {"restoreAnnotations"};
			// The callback and add/remove method names must match CATWEBLoadCommand and
			// CreateCWAListener exactly, or the descriptor throws IntrospectionException.
			EventSetDescriptor myCreateCWAse = new EventSetDescriptor(t,"CreateCWA",l,binds,"addCreateCWAListener","removeCreateCWAListener");
			myCreateCWAse.setDisplayName("CreateCWAListener");
            
            
            Class l2 = getClass("com.lanvebex.catweb.base.event.ViewpointListener");
			String[] binds2 = {"viewpointChanged"};
			EventSetDescriptor myViewpointse = new EventSetDescriptor(t,"Viewpoint",l2,binds2,"addViewpointListener","removeViewpointListener");
			myViewpointse.setDisplayName("ViewpointListener");
            
            EventSetDescriptor[] aRes = { myCreateCWAse, myViewpointse};
            
			return aRes;
		} catch (IntrospectionException e) {
			// Introspection failures are turned into an unchecked Error, so callers get no checked
			// exception.
			throw new Error(e.toString());
		}
	}
}
