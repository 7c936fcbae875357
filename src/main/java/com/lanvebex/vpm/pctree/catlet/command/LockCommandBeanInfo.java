package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * LockCommandBeanInfo class
 *
 */
public class LockCommandBeanInfo extends CommandBeanInfo
{
    /* (non-Javadoc)
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see java.beans.BeanInfo#getIcon(int)
     */
    public Image getIcon(int kind)
    {
        // The same lock icon is returned for every icon kind.
        return ImageLoader.loadImagefromClassRoot("Resources/Lock_HT_sel.gif");
    }

    /* (non-Javadoc)
     * @see java.beans.BeanInfo#getPublishedEventDescriptors()
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * Gets the bean descriptor.
     * 
     * @return BeanDescriptor A BeanDescriptor for this bean.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // The same "Lock" string serves as both the display name and the tooltip.
        String				        HelpStr;		// String for tool tips
        BeanDescriptor		        beanDescriptor;	// bean descriptor

        // Get help string
        HelpStr = ProductClassLanguage.getWidgetsString("Lock");

        // Get self bean descriptor
        beanDescriptor = super.getBeanDescriptor() ;
        // set display name of bean
        beanDescriptor.setDisplayName( HelpStr );
        // Set tool tips
        beanDescriptor.setValue("shortHelp", ProductClassLanguage.getWidgetsString("Lock"));

        // Null property and event descriptors mean nothing beyond the descriptor itself is
        // published.
        return beanDescriptor;
    }
}
