/*
 * Describes FileTreeCATlet to bean tools: one "Files" event set wired to the add and remove
 * listener methods with the three FilesListener callbacks, the beginWithLastRoot property ahead of
 * the inherited properties, two color icons, and a localized display name. Introspection failures
 * are rethrown as Error.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/****************************************************************************
 Purpose: Represents the properties of this Unix CATlet Bean.

 *****************************************************************************/

public class FileTreeCATletBeanInfo extends JCATletBeanInfo {


    /**
     * Gives the event set descriptors for this CATlet
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            Class c = getClass("com.lanvebex.catweb.base.catlet.FileTreeCATlet");
            Class evl = getClass("com.lanvebex.catweb.base.event.FilesListener");
            String[] fileNames = {"filesSelected", "filesUnselected", "filesOpened"};
            // The event set lists all three FilesListener callbacks, so tools can bind to
            // selection, unselection and opening.
            EventSetDescriptor EVD = new EventSetDescriptor(c, "Files", evl, fileNames, "addFilesListener", "removeFilesListener");
            EVD.setDisplayName("Files Selected");
            EventSetDescriptor[] events = {EVD};
            return events;
        }
        catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
    }


    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] properties = super.getPropertyDescriptors();
        PropertyDescriptor[] descs = new PropertyDescriptor[properties.length + 1];

        Class c = getClass("com.lanvebex.catweb.base.catlet.FileTreeCATlet");

        PropertyDescriptor beginWithLastRoot=null;     

        // Add the beginWithLastRoot property
        try {

            String name = BaseLanguage.getWidgetsString("Property_LastRoot");

            // The property is named by its localized label, while its accessors are named
            // explicitly. It is edited with an on/off editor.
            beginWithLastRoot = new PropertyDescriptor(name, c, "isBeginWithLastRoot", "setBeginWithLastRoot");
            beginWithLastRoot.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
        }   

        catch (IntrospectionException e) {
            e.printStackTrace();
            throw new Error(e.toString());    
        }    

        // The new property goes first and the inherited ones shift up by one; for example, four
        // inherited descriptors give five entries.
        descs[0] = beginWithLastRoot;

        for (int i = 0; i < properties.length; i++) {
            descs[i+1] = properties[i];
        }

        return descs;
    }


    public Image getIcon(int iconType) {
        Image iconImage = null;
        // Only the two color sizes have icons. Any other icon type returns null.
        if (iconType == BeanInfo.ICON_COLOR_32x32) {
            iconImage = ImageLoader.loadImagefromClassRoot("Resources/I_Files.gif");
        }
        else if (iconType == BeanInfo.ICON_COLOR_16x16) {
            iconImage = ImageLoader.loadImagefromClassRoot("Resources/I_Files16.gif");
        }
        return iconImage;
    }


    /**
     * Change the display name of the CATlet.
     */
    public BeanDescriptor getBeanDescriptor() {
        // Uses the same localized key as the CATlet's own title, so tools and the running CATlet
        // show one name.
        String name = BaseLanguage.getWidgetsString("Unix_CATlet_Title");
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(name);
        return beanDesc;
    }
}
