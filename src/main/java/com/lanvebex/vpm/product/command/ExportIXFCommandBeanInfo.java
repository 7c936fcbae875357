/*
 * Supplies the bean metadata for the IXF export command. The display name is read from the
 * ExportMenu entry of the LCASmartBOMRB bundle and set on the descriptor that CommandBeanInfo
 * builds. The event, property and icon queries each return null.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ExportIXFCommandBeanInfo extends CommandBeanInfo
{

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {   
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {   
        String string = new String(EnoviaLanguage.LCASmartBOMRB.getString("ExportMenu"));

        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(string);
        return beanDescriptor;
    }
    
	public Image getIcon (int iconKind)
	{ 
	    return null;
	}


}
