/*
 * Supplies bean metadata for the add-zone command: a display name from the zone resource bundle, a
 * fixed icon, and no published events or properties.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the add zone command.
 * 
 */
public class AddZoneCommandBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor(){
        String shortDescription = VpmLanguage.VPMZoneRB.getString("AddZone.MenuItem");
		BeanDescriptor beanDescription = super.getBeanDescriptor();
		// The superclass descriptor is reused and only its display name is replaced.
		beanDescription.setDisplayName(shortDescription);				
		return beanDescription; 		
    }

	public Image getIcon(int iconKind)
	{
		// The same image is returned whatever iconKind is asked for.
		return ImageLoader.loadImagefromClassRoot( "Resources/I_New.gif" );
	}
}
