/*
 * Supplies bean metadata for the clear command, reusing the ECRCommandBeanInfo descriptor and
 * publishing no events, properties or icon.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ECRClearCommandBeanInfo extends ECRCommandBeanInfo 
{
	/*
	 * @see java.beans.SimpleBeanInfo#getPublishedEventDescriptors
	 */
    public EventSetDescriptor[] getPublishedEventDescriptors() 
    {
	  return null;
	}

	/*
	 * @see java.beans.SimpleBeanInfo#getPropertyDescriptors
	 */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
	  // Null leaves property discovery to automatic java.beans introspection.
	  return null;
	}

    /*
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getBeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() 
    {
      BeanDescriptor d = super.getBeanDescriptor();
      // Resets the display name from the same class-name-plus-".Name" bundle key the parent used,
      // so the parent's shortHelp value survives.
      d.setDisplayName(EnoviaLanguage.ECRRB.getString(this.getClass().getName() + ".Name"));
      return d;
    }

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getIcon
	 */
    public Image getIcon(int iconKind) 
    {
      return null;
    }
}
