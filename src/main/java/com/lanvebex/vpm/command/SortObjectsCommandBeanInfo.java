package com.lanvebex.vpm.command;

/**
 * Descripton : This class represents the beaninfo class of 'SortObjectsCommand'
 */
public class SortObjectsCommandBeanInfo extends com.lanvebex.catweb.base.catlet.command.CommandBeanInfo {
  
  /**
   * Returns the Published EventSetDescriptors. In this case, returns null.
   */
  public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
  {
    // Null means the bean publishes no event sets beyond what introspection supplies.
    return null;
  }

  /**
   * Returns the PropertyDescriptors. In this case, returns null.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  
  /**
   * Description : Returns the BeanDescriptor
   */
  public java.beans.BeanDescriptor getBeanDescriptor()
  {
    // Display name and short help both come from the widgets resource bundle, so a missing key
    // shows up here when the descriptor is built.
    java.lang.String displayName = new java.lang.String(com.lanvebex.vpm.base.util.VpmUtilsLanguage.getWidgetsString("command_sortAscending.MenuItem") );
    java.beans.BeanDescriptor  beanDescriptor= super.getBeanDescriptor();

    beanDescriptor.setDisplayName(displayName);
    beanDescriptor.setValue("shortHelp", new java.lang.String(com.lanvebex.vpm.base.util.VpmUtilsLanguage.getWidgetsString("command_sortAscending.LongHelp") ));

    return beanDescriptor;
  }

  /**
   * Returns the sort-down icon, whatever the icon kind.
   */
  public java.awt.Image getIcon(int iconKind)
  {
      // The image is reloaded from the class root on every call and no icon kind is treated
      // differently.
      return com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/sortdown.gif");
  }

}
