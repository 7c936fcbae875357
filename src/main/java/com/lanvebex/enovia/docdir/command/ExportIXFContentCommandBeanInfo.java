package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Description: This class must be the same name as the class it describes plus the "BeanInfo" suffix.
 * It provide information to use the beans (command in our case).
 * @see com.lanvebex.enovia.docdir.command.ExportIXFContentCommand
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */
public class ExportIXFContentCommandBeanInfo extends CommandBeanInfo
{

    /**
     * Creates a new ExportIXFContentCommandBeanInfo
     */
    public ExportIXFContentCommandBeanInfo()
    {
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getPublishedEventDescriptors()
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Returning null leaves the descriptor arrays to the default bean introspection.
        return null;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beandescriptor = super.getBeanDescriptor();
        // The display name comes from the localized resource bundle and is used as the menu label
        // for the command.
        beandescriptor.setDisplayName(EnoviaLanguage.LCASmartBOMRB.getString("ExportMenu"));
        return beandescriptor;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getIcon(int)
     */
    public Image getIcon(int i)
    {
        // No icon is supplied for any requested size.
        return null;
    }
}
