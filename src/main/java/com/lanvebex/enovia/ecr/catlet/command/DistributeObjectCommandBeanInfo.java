/*
 * Supplies bean metadata for the distribute-objects command: it takes the descriptor built by
 * ECRCommandBeanInfo, sets its display name again, and publishes no events, properties or icon.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Represents the visual property of the
 * Distribute Objects Command Commander
 */
public class DistributeObjectCommandBeanInfo extends ECRCommandBeanInfo 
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
	  // Under the java.beans BeanInfo contract, a null here leaves property discovery to automatic
	  // introspection.
	  return null;
	}

    /*
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getBeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() 
    {
      BeanDescriptor d = super.getBeanDescriptor();
      // Uses the same class name plus ".Name" key as the parent, so the display name is unchanged
      // and the parent's shortHelp value is kept.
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
