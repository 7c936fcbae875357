package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * Specific commandBeanInfo to define the icons of the command.
 */
public class FDTCommandBeanInfo extends CommandBeanInfo {
  /**
   * Stays null if getClass cannot resolve the name, and the BeanDescriptor would then be built
   * with null.
   */
  private Class beanClass = null ; 
  
  public FDTCommandBeanInfo(){
    super() ;
    beanClass = getClass("com.lanvebex.catweb.catiav5drv.command.tolerancing.FDTCommand") ;
  }
  
  /**@return  Returns the descriptor of the events fired by this bean */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // No published events and no properties are described for this command.
    return null ;
  }
    
  /** @return  Returns the descriptors of the properties used by this component */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null ;
  }
  
  /** @return  Returns the descriptor of this bean */
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor descriptor ;

    // Display name comes from the localized widget strings.
    String commandName = TPSLanguage.getWidgetsString("TolerancingTitle");

    // Bean 
    descriptor = new BeanDescriptor(beanClass);
    descriptor.setName("TolerancingBeanInfo");
    descriptor.setDisplayName(commandName);
    
    return descriptor;
  }
  
  /**
   * icons for the command: the button icon and the menu icon.
   */
  public Image[] getIcons(int iconKind) {
    // Only 30x30 color icons exist; any other kind returns null, and getIcon then returns null
    // too.
    if (iconKind != ICON_COLOR_30x30) {
      return null;
    }
    Image btnIcon = null ;
    Image menuIcon = null ;
    
    // load the button and menu icons
    try { 
      // Both icons are read from the class root; if either load throws, both are set to null and
      // the array still has two entries.
      btnIcon = ImageLoader.loadImagefromClassRoot("Resources/I_FDT.gif") ;
      menuIcon = ImageLoader.loadImagefromClassRoot("Resources/IF_FDT.gif") ;
    }
    catch (Exception e) {
      Trace.println("ERROR : can not create Icon");
      btnIcon = null ;
      menuIcon = null ;
    }
    return new Image[] { btnIcon, menuIcon };
  }
  
  /** @return  Returns the icons according to the specified iconKind */
  public Image getIcon(int iconKind) {
    // Index 0 is the button icon; index 1 is the menu icon.
    Image[] icons = getIcons(iconKind);
    return icons == null ? null : icons[0];
  }
}
