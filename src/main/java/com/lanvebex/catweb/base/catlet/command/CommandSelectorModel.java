/*
 * Builds the array of Command objects for a selector from its file properties and, in the same
 * pass, fills each matching element with icons and a label taken from the command's bean info.
 * Entry i of the returned array matches elementsList[i], and entries that are null or are not
 * Commands are marked invalid.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.model.SelectorModel;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.Image;
import java.beans.BeanInfo;

/**
 * A CommandSelectorModel initializes the list of commands available for the user.
 * 
 * @see com.lanvebex.catweb.base.catlet.CommandSelector
 */
public class CommandSelectorModel extends SelectorModel
{
   /**
    * Shared fallback pair, normal image then focus image, used when a command's bean info gives no
    * icons.
    */
   private static transient Image defaultIcon = ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif");
   private static transient Image defaultIconFocus = ImageLoader.loadImagefromClassRoot("Resources/IF_DefaultTool.gif");
   private LightTrace trace = LightTrace.getInstance("SelectorModel");
   
   public CommandSelectorModel(String selectorName)
   {
      super(selectorName);
   }

   // To access the list of commands
   public Command[] getCommandList()
   {
      // Called before the object list is read; its return value is not used here.
      getNumberOfGroups();
      Object list[] = fileProperties.getObjectList();
      Command[] array = new Command[list.length];

      trace.println("Number of commands defined: " + list.length);
      // For each command defined we get the information about the
      // icons and label
      for (int i = 0; i < list.length; i++)
      {
         trace.println("********");
         try
         {
            array[i] = (Command) (list[i]);
            if (array[i] != null)
            {
               trace.println("--- Classname is: " + array[i].getClass());

               BeanInfo cmdInfo = CATIntrospector.getBeanInfo(array[i].getClass());

               if (cmdInfo == null)
                  trace.println("--- No bean info for this command");

               Image icons[] = null;

               // Icons come only from a CommandBeanInfo; any other bean info, or none, leaves
               // icons null, so the defaults are used.
               if ((cmdInfo != null) && (cmdInfo instanceof CommandBeanInfo))
                  icons = ((CommandBeanInfo) cmdInfo)
                     .getIcons(CommandBeanInfo.ICON_COLOR_30x30);
               if (icons == null)
               {
                  trace.println("--- No icons defined for this command");
                  icons = new Image[2];
                  icons[0] = defaultIcon;
                  icons[1] = defaultIconFocus;
               }

               elementsList[i].setIcons(icons);
               if (cmdInfo != null)
               {
                  // set the label from the beaninfo
                  elementsList[i].setLabel(cmdInfo.getBeanDescriptor().getDisplayName());
                  trace.println("--- command label: " + elementsList[i].getLabel());
               }
            }
            else
            {
               // A null entry is hidden and marked invalid, and its array slot stays null.
               trace.println("--- command is null");
               elementsList[i].setVisible(false);
               setInvalidCommand(i);
            }
         }
         catch (ClassCastException cce)
         {
            // An object that is not a Command leaves a null slot and is marked invalid but stays
            // visible; the stack trace is printed only while tracing is active.
            array[i] = null;
            if (trace.getActive())
               cce.printStackTrace();
            setInvalidCommand(i);
         }
         trace.println("********");
      }
      return array;
   }

   // Used to mark this element as invalid.
   public void setInvalidCommand(int i)
   {
      elementsList[i].setInvalid(true);
      // Passes the same list back through setElementsList so the setter runs after the flag has
      // changed.
      setElementsList(getElementsList());
   }
}
