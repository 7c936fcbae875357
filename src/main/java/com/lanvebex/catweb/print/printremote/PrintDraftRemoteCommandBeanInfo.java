package com.lanvebex.catweb.print.printremote;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Static information of the class.
 *
 * @see PrintDraftRemoteCommand
 */

public class PrintDraftRemoteCommandBeanInfo
        extends CommandBeanInfo {

//-----------------------------------------------------------
    public EventSetDescriptor[]
    getPublishedEventDescriptors()
       {
        // No published events or properties; callers receive null, not an empty array.
        return null;
       }// end of getPublishedEventDescriptors

//-----------------------------------------------------------
    public PropertyDescriptor[]
    getPropertyDescriptors()
       {
        return null;
       }// end of getPropertyDescriptors

//-----------------------------------------------------------
    public BeanDescriptor
    getBeanDescriptor()
       {
        String title = BaseLanguage.getWidgetsString("PrintDraft_Command_Title");
        BeanDescriptor result = super.getBeanDescriptor();
        result.setDisplayName(title);
        return result;
       }// end of getBeanDescriptor

//-----------------------------------------------------------
    /**
     * @see CommandBeanInfo
     */
    public Image[]
    getIcons(int kind)
       {
        // only the 30x30 color icons are available
        if (kind != CommandBeanInfo.ICON_COLOR_30x30) {
       return null;
      }

        Image bitMap1 = null,bitMap2 = null;
        try {
           bitMap1 = ImageLoader.loadImagefromClassRoot( "Resources/I_ListofPrinters.gif");
   bitMap2 = ImageLoader.loadImagefromClassRoot( "Resources/IF_ListofPrinters.gif");
        }
        catch( Exception exception) {
       bitMap1 = null;
     }

  return new Image[] { bitMap1, bitMap2};
}// end of getIcons
//-----------------------------------------------------------
     /**
      * @see CommandBeanInfo
      */
    public Image
    getIcon(int kind) {
    // Returns null for any kind other than ICON_COLOR_30x30, because getIcons returns null then.
    Image[] icons = this.getIcons(kind);
    return icons == null ? null : icons[0];
       }// end of getIcon

}// end of class PrintDraftRemoteCommandBeanInfo
