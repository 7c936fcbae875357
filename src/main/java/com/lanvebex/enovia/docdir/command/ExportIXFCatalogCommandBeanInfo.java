package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * ExportIXFCatalogCommandBeanInfo class
 * 
 */
public class ExportIXFCatalogCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Instance field read at construction time from the bundle and used as the menu display name.
     */
    public String COMMAND_TITLE = EnoviaLanguage.LCASmartBOMRB.getString("ExportMenu");

    /**
     * ExportIXFCatalogCommandBeanInfo default constructor
     */
    public ExportIXFCatalogCommandBeanInfo()
    {
        super();
    }

    /**
     * Returns null since this Command does not produce any events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // null signals no published events to the bean framework.
        return null;
    }

    /**
     * Returns null since this Command does not provide any properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor desc = super.getBeanDescriptor();
        desc.setDisplayName(COMMAND_TITLE);
        return desc;
    }

    /**
     * Return an icon image for the command.
     * 
     * @param iconKind
     */
    public Image getIcon(int iconKind)
    {
    	return null;
    }
}
