/*
 * Describes the zoom-out command as a JavaBean. It sets a localized display name on the inherited
 * bean descriptor and offers two icons, but only for the 30x30 color type. Event and property
 * descriptors are null, so the Introspector works them out itself.
 */
package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ZoomOutCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Null defers event-set discovery to the Introspector.
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null defers property discovery the same way.
        return null;
    }


    public BeanDescriptor getBeanDescriptor() {

    //translated component's name
  String displayName = BaseLanguage.getWidgetsString("ZoomOut_Command_Title");
    BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(displayName);

        return beanDesc;
    }

    // Incorporate icons
       public Image[] getIcons( int iconType ) {
  // Any type other than 30x30 color gets null.
  if ( iconType != CommandBeanInfo.ICON_COLOR_30x30 ) {
      return null;
  } else {
      Image iconEnabled = ImageLoader.loadImagefromClassRoot("Resources/I_ZoomOut.gif");
      Image iconDisabled = ImageLoader.loadImagefromClassRoot("Resources/IF_ZoomOut.gif");
      // getIcon returns index 0, so I_ZoomOut must come first.
      Image[] icons = {iconEnabled, iconDisabled};
      return icons;
  }

    }

  public Image getIcon( int iconType ) {
      // Returns null for unsupported icon types.
      Image[] icons = getIcons( iconType );
      return icons == null ? null : icons[ 0 ];
  }

}
