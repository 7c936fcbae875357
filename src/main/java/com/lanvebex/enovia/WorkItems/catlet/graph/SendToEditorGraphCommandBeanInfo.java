/*
 * Describes the graph send-to-editor command as a bean: it publishes no events or properties,
 * relabels the inherited bean descriptor with a localized name, and offers one classpath image
 * whatever icon kind is asked for.
 */
package com.lanvebex.enovia.WorkItems.catlet.graph;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SendToEditorGraphCommandBeanInfo extends CommandBeanInfo
{
   
  public SendToEditorGraphCommandBeanInfo()
  {
  }

  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    String displayName = EnoviaLanguage.WorkItemsRB.getString("sendToEditorgraph"); 
    BeanDescriptor bean = super.getBeanDescriptor();
    bean.setDisplayName(displayName);
    return bean;
  }
  
  public Image getIcon(int iconkind)   
  {
      // iconkind is not consulted, so every requested size and color kind gets this same image.
      return ImageLoader.loadImagefromClassRoot("Resources/TextFieldEditor.gif");
  }


}
