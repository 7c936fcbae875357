package com.lanvebex.catweb.saveHLR;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
  * The bean-info class that describes the 'Generate HLR' command.
  *
  * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
  * @see com.lanvebex.catweb.saveHLR.SaveHLRCommand
  */
  
public class SaveHLRCommandBeanInfo extends CommandBeanInfo {

    /** The target bean class. */

    private Class beanClass;
    
  /** Constructor. */
 
    public SaveHLRCommandBeanInfo() {
        super();
        
        // Loads the class by name rather than by a class literal; every descriptor below is built
        // on this class.
        beanClass = getClass("com.lanvebex.catweb.saveHLR.SaveHLRCommand");
    }
    
  /**
     * Return an array of EventSetDescriptors describing the set of 
     * "published" or target (outbound) events for a target bean.
     * @return an array of EventSetDescriptors describing target events.
     */
    
    public EventSetDescriptor[] getPublishedEventDescriptors() {
    
        try {
            Class portalURLListenerClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
            // Loaded but never placed in a descriptor; only the PortalURL event set is published.
            Class filesListenerClass = getClass("com.lanvebex.catweb.base.event.FilesListener");
               
            String[] portalevents = {"portalURLSelected"};
            String[] filesevents = {"filesSelected","filesUnselected","filesOpened"};
               
           // The add and remove method names must match the public methods on SaveHLRCommand, or
           // the constructor throws IntrospectionException.
           EventSetDescriptor PortalSelected = new EventSetDescriptor(
                 
                 beanClass,
                 "PortalURL",
                 portalURLListenerClass,
                 portalevents,
                 "addPortalURLListener",
                 "removePortalURLListener");

            PortalSelected.setDisplayName("PortalURL Selected");
          

            return new EventSetDescriptor[] { PortalSelected};
            
            } catch (IntrospectionException e) {
                // Turns a descriptor mismatch into an Error, since the bean is unusable without
                // it.
                throw new Error(e.toString());
            }
    
    }

  /**
     * Returns an array of PropertyDescriptors describing the editable 
     * properties supported by the target bean.
     *
     * @return a set of property descriptors.
     */


    public PropertyDescriptor[] getPropertyDescriptors(){
       
        PropertyDescriptor clipping = null;

        try {
            String clippingString = ViewerLanguage.getWidgetsString("Axes");
            // The property name and accessor pair must match getAxisVisibility and
            // setAxisVisibility on the command; the default of FALSE matches the field's starting
            // value.
            clipping = new PropertyDescriptor("HLRAxisVisibility", beanClass, "getAxisVisibility","setAxisVisibility");
            clipping.setDisplayName(clippingString);
            clipping.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));   
            BeanInitServices.setDefaultValue(clipping, Boolean.FALSE);
        
      
        } catch (IntrospectionException e) {
            throw ( new Error (e.toString()) );
        }

        // Put the results in a PropertyDescriptor array
        PropertyDescriptor results[] = {
            clipping
        };


        return results;
    }



    public BeanDescriptor  getBeanDescriptor() { 
        BeanDescriptor bd;
        String title;
        
        title = BaseLanguage.getWidgetsString("GenerateHLR_Command_Title");
        bd = new BeanDescriptor(beanClass);

        // Set name of bean and title of its dialog box
        bd.setName("GenerateHLR");
        bd.setDisplayName(title);

        return bd;
    }
    
  /**
     * Returns icons representing the target bean, or null for
     * icon types other than 30x30 color.
     */

    public Image[] getIcons(int iconType) {
        // Both icons are returned together; getIcon uses only the first.
        final String iconName[] = {
            "Resources/I_SaveHLR.gif", "Resources/IF_SaveHLR.gif"
        };
      
        // Only the 30x30 color icon type is provided; every other type gets null.
        if (iconType != ICON_COLOR_30x30) {
            return null;
        } else {
            Image i= ImageLoader.loadImagefromClassRoot(iconName[0]);
            Image j= ImageLoader.loadImagefromClassRoot(iconName[1]);
            return new Image[] {i,j};
        }
    }
    
    public Image getIcon(int iconType) {
        Image[] icons = getIcons(iconType);
        return icons == null ? null : icons[0];
    } 
}
