/*
 * Base bean metadata for ECR commands: each subclass gets a descriptor whose display name and
 * shortHelp come from the ECR resource bundle, keyed by the runtime class name.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Represents the base visual property class of all
 * Enovia Change Request Command Commanders.
 */
public abstract class ECRCommandBeanInfo extends CommandBeanInfo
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
	  return null;
	}

    /*
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getBeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
      BeanDescriptor d = super.getBeanDescriptor();
	
		// Prints the concrete class name to standard output on every call.
		System.out.println (this.getClass().getName());
      // getClass() is the concrete subclass, so ECRClearCommandBeanInfo reads the key
      // com.lanvebex.enovia.ecr.catlet.command.ECRClearCommandBeanInfo.Name.
      d.setDisplayName(EnoviaLanguage.ECRRB.getString(this.getClass().getName() + ".Name"));
	  // The ".Help" bundle text is passed through BaseLanguage.getWidgetsString before it is
	  // stored as the shortHelp attribute.
	  d.setValue("shortHelp",
      BaseLanguage.getWidgetsString(EnoviaLanguage.ECRRB.getString(this.getClass().getName()
	  + ".Help")));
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
