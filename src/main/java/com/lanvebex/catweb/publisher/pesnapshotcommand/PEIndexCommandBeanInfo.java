package com.lanvebex.catweb.publisher.pesnapshotcommand;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * PEIndexCommand bean info
 */
public class PEIndexCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Retrieves bean's event descriptors.
     * 
     * @return Array of event set descriptors
     */

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No event sets are published for this bean.
        return null;
    }

    /**
     * Retrieves bean's property descriptors.
     * 
     * @return Array of property descriptor
     */

    public PropertyDescriptor[] getPropertyDescriptors() {
        // No properties are exposed to bean builders.
        return null;
    }

    /**
     * Returns global information about the bean.
     * 
     * @return Global information about the bean
     */

    public BeanDescriptor getBeanDescriptor() 
    {  
       String szTitle = PublisherLanguage.getWidgetsString("INDEX_COMMAND_TITLE"); 
     
       // The inherited descriptor is reused and only its display name is replaced with the
       // localized title.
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
       // Only the 30x30 color icon type is supplied; every other type yields null.
       if( nType != ICON_COLOR_30x30 ) 
       {
           return(null);  
       }
       Image i1 = null;
       Image i2 = null;
        
       // Load failures are swallowed, so either array slot may hold null while the array itself is
       // still returned.
       try
       {
           i1 = ImageLoader.loadImagefromClassRoot("Resources/I_SnapshotIndex.gif");
           i2 = ImageLoader.loadImagefromClassRoot("Resources/IF_SnapshotIndex.gif");
       } catch( Exception e)
       {
       }

       return(new Image[]{i1, i2});
    }

    /**
     * Returns the first icon of the given type.
     */
    public Image getIcon( int nType ) 
    {
      // For any type other than ICON_COLOR_30x30 getIcons returns null, so null is returned.
      Image[] icons = getIcons( nType );
      return( icons == null ? null : icons[ 0 ] );
    }
}
