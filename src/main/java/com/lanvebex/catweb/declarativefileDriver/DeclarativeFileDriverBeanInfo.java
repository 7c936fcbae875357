/*
 * Bean info for the driver: it keeps the superclass descriptor but sets the display name
 * "Declarative Driver" and supplies no icon.
 */
package com.lanvebex.catweb.declarativefileDriver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;

public class DeclarativeFileDriverBeanInfo extends CommandBeanInfo {

    public Image getIcon (int iconkind) {
    	return null;
    }

	public BeanDescriptor getBeanDescriptor()
	{
		String name = "Declarative Driver";
		BeanDescriptor bd = super.getBeanDescriptor ();
		bd.setDisplayName(name);
		return bd;
	}
}
