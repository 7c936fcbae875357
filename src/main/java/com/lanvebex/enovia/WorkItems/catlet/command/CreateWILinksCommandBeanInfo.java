package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the create-links command. It publishes no events, no properties and no icon, and
 * it sets only a display name.
 */
public class CreateWILinksCommandBeanInfo
  extends WICommandBeanInfo {

  /**
  * Method that returns the EventSetDescriptor of the bean , in case of having less descriptors ,
  * return null.
  *
  * @return EventSetDescriptor[] - an array of EventSetDescriptor.
  */
  public EventSetDescriptor[] getPublishedEventDescriptors(){
    // Returning null leaves the event sets to the default introspection instead of declaring an
    // empty set.
    return null;
  }

  /**
  * Method that returns the PropertyDescriptor of the bean , in case of having less descriptors ,
  * return null.
  *
  * @return PropertyDescriptor[] - an array of PropertyDescriptor.
  */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Returning null leaves the properties to the default introspection.
    return null;
  }

  /**
  * Method that returns the definition of the bean
  *
  * @return BeanDescriptor - the definition of the bean..
  */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor l_beanDescriptor = super.getBeanDescriptor();

    // The resource key is the fully qualified class name followed by ".Name", so a subclass looks
    // up its own key.
    String l_beanDName = new StringBuffer(getClass().getName()).
        append(".Name").
        toString();
    l_beanDescriptor.setDisplayName(EnoviaLanguage.WorkItemsRB.getString(l_beanDName));

    return l_beanDescriptor;

  }

  /**
  * Method that returns an image of the Bean
  *
  * @param p_iconKind - size of the bean icon
  *
  * @return - image of the bean
  */
  public Image getIcon(int p_iconKind)
  {
    // No icon is provided for any icon kind.
    return null;
  }

}
