package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  BeanInfo of the Paste command.
 */
public class PasteCommandBeanInfo extends CommandBeanInfo {

  /**
   *  BeanInformation api: no published events on the Paste command
   */
 public EventSetDescriptor[] getPublishedEventDescriptors(){
   // Null here means the Paste command publishes no events.
   return null;
 }
  /**
   *  BeanInformation api: no properties on the Paste command
   */
  public PropertyDescriptor[] getPropertyDescriptors() { 
	return null;
  }
  /**
   *  BeanInformation api: display name and short help of the Paste command
   */
  public BeanDescriptor getBeanDescriptor() {
    // Starts from the inherited descriptor and only overrides the display name and the shortHelp
    // value.
    BeanDescriptor descriptor = super.getBeanDescriptor();
    descriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("pasteCommand"));
	descriptor.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("pasteCommandShortHelp"));
	return descriptor;
  }
  public Image getIcon(int iconKind) {
    // Loaded from the class root on every call; iconKind is ignored.
    return ImageLoader.loadImagefromClassRoot("Resources/I_Paste.gif");
  }

}
