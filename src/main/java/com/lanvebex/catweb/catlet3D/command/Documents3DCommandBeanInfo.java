package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * This Class is used for Command creation :
 * gets the Command Icon and name.
 **/
public class Documents3DCommandBeanInfo extends CommandBeanInfo
{
 /**
  * This method gets the published event descriptors for this JavaBean
  **/
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    try{
       // Classes are looked up by name, so the string must track any rename or move of
       // Documents3DCommand.
       Class clazz = getClass("com.lanvebex.catweb.catlet3D.command.Documents3DCommand");
       Class listener = getClass(
                       "com.lanvebex.catweb.base.net.url.event.PortalURLListener");
       // These names must match PortalURLListener and the add and remove methods of
       // Documents3DCommand, or introspection fails.
       String[] methodNames = new String[] {"portalURLSelected"};
       String addMethod       = "addPortalURLListener";
       String removeMethod    = "removePortalURLListener";
       EventSetDescriptor esd = new EventSetDescriptor(clazz, "PortalURL",
                                                       listener, methodNames ,
                                                       addMethod,
                                                       removeMethod);
        esd.setDisplayName("PortalURL Selected");
        return new EventSetDescriptor[] {esd}; //publisher
   }
   catch (IntrospectionException e){throw new Error(e.toString());}
 }


 /**
  * This method gets the property descriptors for this JavaBean
  **/
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Returning null tells introspection to use its own analysis of the bean's properties.
    return null;
  }

  /**
  * The Descriptor display name is the Command name.
  **/
  public BeanDescriptor getBeanDescriptor(){

              // Uses the same resource key as the dialog title, so the command name and the window
              // title stay the same.
              String beanDisplayNameBd = ViewerLanguage.getWidgetsString("DocumentDialog_Command_Title");
              BeanDescriptor bd = super.getBeanDescriptor();
              bd.setDisplayName(beanDisplayNameBd);
              return bd;
  }


  /**
  * A JavaBean can expose a set of icons to the outside world.
  * These icons are the Command Icon files; only ICON_COLOR_30x30 is provided.
  **/
  public Image[] getIcons(int iconType){

          // Only the 30x30 color type gets icons; every other type gets null, which getIcon also
          // returns.
          if (iconType == ICON_COLOR_30x30){

              Image largeColorIconTreeNode = null;
              Image largeColorIconList = null;

              try{
                   largeColorIconTreeNode = ImageLoader.loadImagefromClassRoot("Resources/I_ListOfDocuments.gif");
                   largeColorIconList     = ImageLoader.loadImagefromClassRoot("Resources/IF_ListOfDocuments.gif");

              }catch(Exception e){
                 Trace.println( "ERROR : can not create Icon" );
                 // If loading fails, the first slot is null and the second keeps whatever loaded
                 // before the exception.
                 largeColorIconTreeNode = null;
              }
              return new Image[]{largeColorIconTreeNode,largeColorIconList};
          }
          return null;
  }

 /**
  * Gets the first icon of the given type of this Command
  **/
  public Image getIcon(int iconType){
      Image[] icons = getIcons(iconType);
      if (icons == null) return null;
      // Index 0 is the tree-node icon, which may be null when loading failed.
      return icons[0];
  }

}
