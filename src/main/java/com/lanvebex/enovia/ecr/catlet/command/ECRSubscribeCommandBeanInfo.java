/*
 * Bean info for the subscribe command. It publishes no event sets, property descriptors or icon,
 * since each of those getters returns null, and it takes its display name from the ECRRB resource
 * bundle.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ECRSubscribeCommandBeanInfo extends ECRCommandBeanInfo
{


  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    EventSetDescriptor eventSet[] = null;
 
    return eventSet;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    PropertyDescriptor propertySet[] = null;
    return propertySet;
  }


  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor beanDesc = super.getBeanDescriptor();
    // The key is the runtime class name plus ".Name", for example
    // "com.lanvebex.enovia.ecr.catlet.command.ECRSubscribeCommandBeanInfo.Name".
    beanDesc.setDisplayName(EnoviaLanguage.ECRRB.getString(this.getClass().getName() + ".Name"));
    return beanDesc;
  }

  public Image getIcon(int kind)
  {
    return null;
  }

}
