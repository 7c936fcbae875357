/*
 * Supplies bean metadata for the new product-class reference command; the inherited descriptor is
 * reused, and only its display name is replaced by the localized "NewPRCRefCommand.MenuItem"
 * string.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class NewPRCRefCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Null lets standard bean introspection find the properties by automatic analysis.
     */
    public PropertyDescriptor getPropertyDescriptors()[] {
	return null;
    }

    public EventSetDescriptor getPublishedEventDescriptors()[] {
        return null;
     }

     public BeanDescriptor getBeanDescriptor() {
         BeanDescriptor bd = super.getBeanDescriptor();
         bd.setDisplayName(
			   ProductClassLanguage.getWidgetsString(
								 "NewPRCRefCommand.MenuItem"));
         return bd;
     }
}
