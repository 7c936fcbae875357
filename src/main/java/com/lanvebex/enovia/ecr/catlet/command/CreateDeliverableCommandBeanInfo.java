package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This is a beaninfo class associated with the CreateDeliverableCommand class.
 */
 
public class CreateDeliverableCommandBeanInfo extends ECRCommandBeanInfo
{
    /**
     * Returns the event descriptors of this component.
     *
     * @return The event descriptors of this component.
     */

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
      // Null means no event sets are published for this command.
      return null ;
    }

    /**
     * Returns the property descriptors of this component.
     *
     * @return The property descriptors of this component.
     */

    public PropertyDescriptor[] getPropertyDescriptors()
    {
      return null ;
    }

    /**
     * Returns the bean descriptors of this component.
     *
     * @return The bean descriptors of this component.
     */

    public BeanDescriptor getBeanDescriptor()
    {
      // Keeps the base descriptor and replaces only the display name. The name is looked up under
      // the key "<full class name>.Name".
      BeanDescriptor bd = super.getBeanDescriptor() ;
      // Set the display name from the resource bundle
      bd.setDisplayName( EnoviaLanguage.ECRRB.getString( this.getClass().getName() + ".Name" ));
      return bd ;
    }

    /**
     * Returns an icon for this command.
     *
     * @param kind The kind of icon.
     * @return The icon.
     */

    public Image getIcon( int kind )
    {
       return null ;
    }

}
