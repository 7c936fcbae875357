/*
 * Describes the ExpandAllPCTree command as a bean: it reports no published events and no
 * properties, and takes the base CommandBeanInfo descriptor with its display name replaced by the
 * localized fullPCTreeLoad.MenuItem string.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ExpandAllPCTreeBeanInfo extends CommandBeanInfo
{
    public ExpandAllPCTreeBeanInfo()
	{
    }


    // No published events
    public EventSetDescriptor[] getPublishedEventDescriptors()
	{
        return null;
    }


    // No properties
    public PropertyDescriptor[] getPropertyDescriptors()
	{
        return null;
    }


    // To provide a GUI name
    public BeanDescriptor getBeanDescriptor()
	{
        BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(ProductClassLanguage.getWidgetsString("fullPCTreeLoad.MenuItem"));
        return bd;
    }
}
