package com.lanvebex.catweb.publisher.pesnapshotcommand;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Optional BeanInfo class for the PESnapshotCommand
 */

public class PESnapshotCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Retrieves bean's event descriptors.
     * 
     * @return Array of event set descriptors
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // This bean publishes no event sets.
        return null;
    }

    /**
     * Retrieves bean's property descriptors.
     * 
     * @return Array of property descriptor
     */

    public PropertyDescriptor[] getPropertyDescriptors() {
        // This bean exposes no properties to bean builders.
        return null;
    }

    /**
     * Returns global information about the bean.
     * 
     * @return Global information about the bean
     */

    public BeanDescriptor getBeanDescriptor() 
    {  
       String szTitle = PublisherLanguage.getWidgetsString("SNAPSHOT_COMMAND_TITLE"); 
     
       // The inherited descriptor is kept and only its display name is changed to the localized
       // snapshot title.
       BeanDescriptor pDescriptor = super.getBeanDescriptor();
       pDescriptor.setDisplayName( szTitle );
              
       return pDescriptor;  
    }

    /**
     * Retrieves an array of images representing the icon.
     * 
     * @param nType Type identifier of the icon
     * @return The Image associated to the Icon
     */

    public Image[] getIcons( int nType ) 
    {                                                            
        // Only the 30x30 color type has icons; any other type yields null.
        if( nType != ICON_COLOR_30x30 ) {
           return( null );  
        }

        // Unlike the index command bean info, load exceptions here are not caught and go to the
        // caller.
        Image i1 = ImageLoader.loadImagefromClassRoot("Resources/I_Snapshot.gif");
        Image i2 = ImageLoader.loadImagefromClassRoot("Resources/IF_Snapshot.gif");

        return(new Image[]{i1, i2});
    }

    /**
     * Returns the first icon of the given type.
     */
    public Image getIcon( int nType ) 
    {
      // Any type other than ICON_COLOR_30x30 makes getIcons return null, and then null is
      // returned.
      Image[] icons = getIcons( nType );
      return( icons == null ? null : icons[ 0 ] );
    }
}
