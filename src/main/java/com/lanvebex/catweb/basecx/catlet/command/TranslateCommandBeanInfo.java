/*
 * Describes the translate command as a JavaBean for tools that read BeanInfo. It puts a localized
 * display name on the superclass's bean descriptor and offers two 30x30 color icons. Event and
 * property descriptors come back as null, so those are left to standard introspection.
 */
package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class TranslateCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Under java.beans.BeanInfo, null tells the Introspector to find event sets by itself
        // rather than take them from here.
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // As with events, null leaves property discovery to reflection.
        return null;
    }


    public BeanDescriptor getBeanDescriptor() {

    //translated component's name
  String displayName = BaseLanguage.getWidgetsString("Translate_Command_Title");
    BeanDescriptor beanDesc = super.getBeanDescriptor();
        // Only the display name is replaced; the rest of the superclass descriptor is kept as is.
        beanDesc.setDisplayName(displayName);

        return beanDesc;
    }

    // Incorporate icons
       public Image[] getIcons( int iconType ) {
  if ( iconType != CommandBeanInfo.ICON_COLOR_30x30 ) {
      return null;
  } else {
      Image iconEnabled = ImageLoader.loadImagefromClassRoot("Resources/I_Translate.gif");
      Image iconDisabled = ImageLoader.loadImagefromClassRoot("Resources/IF_Translate.gif");
      // Order matters: getIcon hands out element 0, so the I_ image must stay first.
      Image[] icons = {iconEnabled, iconDisabled};
      return icons;
  }

    }

  public Image getIcon( int iconType ) {
      // Returns null for any icon type other than 30x30 color, since getIcons returns null there.
      Image[] icons = getIcons( iconType );
      return icons == null ? null : icons[ 0 ];
  }

}
