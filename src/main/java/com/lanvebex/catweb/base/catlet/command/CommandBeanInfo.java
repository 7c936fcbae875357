/*
 * Describes Command beans to introspection: it names the bean class and customizer, supplies a
 * 30x30 default tool icon, and reports the event sets that subclasses publish.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.SimpleBeanInfo;

public class CommandBeanInfo extends SimpleBeanInfo
{

   // Icon kind for color 30x30 icons
   public static final int ICON_COLOR_30x30 = 100;

   /**
    * Both class fields are resolved at construction through getClass, so a class that cannot be
    * found makes creating this BeanInfo throw NoClassDefFoundError.
    */
   private Class beanClass = getClass("com.lanvebex.catweb.base.catlet.command.Command");
   private Class customizerClass = getClass("com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer");

   protected Class getClass(String className)
   {
      Class clazz = ClassFactory.createClassForName(className);
      if (clazz == null)
      {
         throw new NoClassDefFoundError("Cannot create Class " + className);
      }
      return clazz;
   }

   protected EventSetDescriptor[] getPublishedEventDescriptors()
   {
      return null;
   }

   public final EventSetDescriptor[] getEventSetDescriptors()
   {
      // Subclasses publish events by overriding getPublishedEventDescriptors; a null result
      // becomes an empty array, so this method never returns null.
      EventSetDescriptor[] events = getPublishedEventDescriptors();
      if (events == null)
         events = new EventSetDescriptor[0];
      EventSetDescriptor[] all = new EventSetDescriptor[events.length];
      for (int i = 0; i < events.length; i++)
         all[i] = events[i];
      return all;
   }

   public Image getIcon(int iconKind)
   {
      Image img = null;
      // Only kind ICON_COLOR_30x30 (100) yields an image; any other kind, including the standard
      // BeanInfo icon kinds, returns null.
      if (iconKind == ICON_COLOR_30x30)
      {
         img = ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif");
      }
      return img;
   }

   public Image[] getIcons(int iconKind)
   {
      // Other kinds return null, which CommandSelectorModel replaces with its default icon pair.
      Image img[] = null;
      if (iconKind == ICON_COLOR_30x30)
      {
         Image img1 = ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif");
         img = new Image[1];
         img[0] = img1;
      }
      return img;
   }

   public BeanDescriptor getBeanDescriptor()
   {
      BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass, customizerClass);
      beanDescriptor.setDisplayName("Command");
      return beanDescriptor;
   }

}
