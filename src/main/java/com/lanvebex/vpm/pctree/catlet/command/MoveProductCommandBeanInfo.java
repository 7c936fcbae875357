/*
 * Supplies bean metadata for the move-product command, whose menu display name comes from the
 * localized "MovePRCCmd.MenuItem" widget string set on the inherited descriptor.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class MoveProductCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Returning null lets standard bean introspection derive the properties automatically.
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
								 "MovePRCCmd.MenuItem"));
         return bd;
     }
}
