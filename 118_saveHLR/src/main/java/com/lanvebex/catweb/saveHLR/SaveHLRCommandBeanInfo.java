/*
 * Describes SaveHLRCommand to JavaBeans introspection. It provides a PortalURL event set tied to
 * the command's add and remove listener methods, one on/off property HLRAxisVisibility with a
 * default of false, a bean named GenerateHLR with a localized display title, and 30x30 color
 * icons. Every descriptor is built against the command class, which the constructor resolves by
 * name.
 */
package com.lanvebex.catweb.saveHLR;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * HLR Command BeanInfo.
 **/
public class SaveHLRCommandBeanInfo extends CommandBeanInfo {
  private Class beanClass; 
  /**
  * SaveHLRCommandBeanInfo constructor.
  */
  public SaveHLRCommandBeanInfo() { 
    beanClass = getClass ("com.lanvebex.catweb.saveHLR.SaveHLRCommand");
  }
 
  /**
  * To return the event descriptors of the bean.
  */ 
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    try {
      Class fileListener = getClass ("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
      Class listener2 = getClass ("com.lanvebex.catweb.base.event.FilesListener");

      String[] fileMethods = {"portalURLSelected"};
      String[] fileMethods2 = {"filesSelected", "filesUnselected", "filesOpened"};

      // The listener method name and the add and remove method names must exist on the listener
      // type and on SaveHLRCommand; otherwise IntrospectionException is thrown, and it is rethrown
      // as an Error.
      EventSetDescriptor urlSelected = new EventSetDescriptor (beanClass, "PortalURL",
        fileListener, fileMethods,
        "addPortalURLListener", "removePortalURLListener");
      urlSelected.setDisplayName ("PortalURL Selected");

      EventSetDescriptor[] esd = {urlSelected};
      return esd;
    }
    catch(IntrospectionException ex) {
      throw new Error (ex.toString());
    }
  }

  /**
  * To return the property descriptors of the bean.
  */ 
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor axis = null;
    try {
      String s = ViewerLanguage.getWidgetsString("Axes");
      // The getter and setter names must match SaveHLRCommand's methods, or introspection fails
      // and the catch below turns that into an Error.
      axis = new PropertyDescriptor ("HLRAxisVisibility", beanClass, "getAxisVisibility", "setAxisVisibility");
      axis.setDisplayName(s);
      axis.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
      BeanInitServices.setDefaultValue(axis, Boolean.FALSE);
    } 
    catch(IntrospectionException e){
      throw new Error (e.toString());
    }
    PropertyDescriptor[] pds = {axis};
    return pds;
  }

  /**
  * To return the descriptor of the bean.
  */ 
  public BeanDescriptor getBeanDescriptor(){
    String sCommandName = BaseLanguage.getWidgetsString("GenerateHLR_Command_Title");
    BeanDescriptor bd = new BeanDescriptor(beanClass);
    bd.setName("GenerateHLR");
    bd.setDisplayName(sCommandName);
    return bd;
  } 

  /**
  * To load icons associated with the present class.
  */
  public Image[] getIcons(int iconType) {
    // Only the 30x30 color icon type has images; every other type gets null.
    if (iconType != ICON_COLOR_30x30)
      return null;
    Image image1 = ImageLoader.loadImagefromClassRoot ("Resources/I_SaveHLR.gif");
    Image image2 = ImageLoader.loadImagefromClassRoot ("Resources/IF_SaveHLR.gif");
    return new Image[] {image1, image2};
  } 
  
  public Image getIcon (int iconType) {
    Image[] icons = getIcons(iconType);
    if (icons == null)
      return null;
    // Returns the first of the two images, or null whenever getIcons returns null.
    return icons[0];
  }
}
