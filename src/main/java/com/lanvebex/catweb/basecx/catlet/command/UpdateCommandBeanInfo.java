/*
 * Describes the update command as a JavaBean. It relabels the superclass's bean descriptor with a
 * localized title looked up through BaseV5Language, and it supplies a two-image icon set for the
 * 30x30 color type only. Null descriptor arrays leave events and properties to standard
 * introspection.
 */
package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class UpdateCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // A null return lets the Introspector find event sets itself, as java.beans.BeanInfo
        // defines.
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null here likewise defers property discovery to reflection.
        return null;
    }


    public BeanDescriptor getBeanDescriptor() {

    //translated component's name
  String displayName = BaseV5Language.getWidgetsString("Update_Command_Title");
    BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(displayName);

        return beanDesc;
    }

    // Incorporate icons
       public Image[] getIcons( int iconType ) {
  // Every icon type except 30x30 color gets null, and getIcon passes that null on.
  if ( iconType != CommandBeanInfo.ICON_COLOR_30x30 ) {
      return null;
  } else {
      Image iconEnabled = ImageLoader.loadImagefromClassRoot("Resources/I_Update.gif");
      Image iconDisabled = ImageLoader.loadImagefromClassRoot("Resources/IF_Update.gif");
      // getIcon returns element 0, so I_Update must remain the first entry.
      Image[] icons = {iconEnabled, iconDisabled};
      return icons;
  }

    }

  public Image getIcon( int iconType ) {
      // Returns null for unsupported icon types, because getIcons returns null for them.
      Image[] icons = getIcons( iconType );
      return icons == null ? null : icons[ 0 ];
  }

}
