package com.lanvebex.catweb.UDBextractorv5.command;

import com.lanvebex.catweb.UDBextractorv5.util.StaticData;
import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/** UDBExtractorCommandBeanInfo.*/

public class UDBExtractorV5CommandBeanInfo extends CommandBeanInfo{
    /**
     * get PropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors(){
        return null;
    }

	/**
	 * Method to return the bean descriptors
	 */
	 public BeanDescriptor getBeanDescriptor() {
		String displayName = "UDBExtractorV5";

        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(displayName);
		return descriptor;
	} // end of getBeanDescriptor

    /**
     * The icons for this command: only 30x30 color icons are provided.
     *
     * @return the array with the selected and the focused icon, or null for
     *         any other icon kind
     */
     public Image[] getIcons (int iconKind) 
     {
        Image iconSelected=null;
        Image iconFocus=null;
        
        // Only the 30x30 color kind is served; callers get null for others.
        if ( iconKind != CommandBeanInfo.ICON_COLOR_30x30 ){
            return null;
        }
    
        // Icon names must be loaded before StaticData.IMAGE_UDBEXTRACTORV5 is read.
        StaticData.loadIconName();
        try {
            iconSelected = ImageLoader.loadImagefromClassRoot (StaticData.IMAGE_UDBEXTRACTORV5);
            iconFocus = ImageLoader.loadImagefromClassRoot (StaticData.IMAGE_UDBEXTRACTORV5_FOCUS);

        } catch ( Exception except ) {
            System.err.println("ERROR : can not create UDBExtractorV5 icon command");
            except.printStackTrace();
            iconSelected = null;
            iconFocus = null;
        }      
       
        // The array always has two entries, either of which may be null after a load failure.
        Image[] imArray = new Image[2];
        imArray[0]=iconSelected;
        imArray[1]=iconFocus;    
   
        return imArray;
    }
    
     
     public Image getIcon (int iconKind) {
		// Returns null for any icon kind other than 30x30 color, since getIcons then returns
		// null.
		Image[] icons = getIcons(iconKind);
		return icons == null ? null : icons[0];
	}
} //end of UDBExtractorCommandBeanInfo
