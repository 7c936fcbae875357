package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for SendToEditorRefreshCommand.
 * 
 */
public class SendToEditorRefreshCommandBeanInfo
    extends CommandBeanInfo
{

    public SendToEditorRefreshCommandBeanInfo() {
    }


    /**
     * No published event descriptors are given.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Returns null because this command publishes no event set.
        return null;
    }

    /**
     * Returns null: no specific property descriptors are given.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * @return The BeanDescriptor providing overall information about
     * the bean, such as its displayName, its customizer, etc.
     */
    public BeanDescriptor getBeanDescriptor() {
	    BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(EditorLanguage.getWidgetsString("VPMInteropRefreshSession.MenuItem"));
	    return beanDesc;
    }

    /**
     * @param iconKind a constant defined in java.beans.BeanInfo
     * @return The icon that represents the current bean, whatever the kind asked.
     */
    public Image getIcon(int iconKind) {
        // The same image is returned for every iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/I_UpdateV4.gif"); 
    }


}
