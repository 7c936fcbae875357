package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The GetFromEditorRefreshCommandBeanInfo class provides BeanInfo services for a GetFromEditorRefreshCommand.
 */
public class GetFromEditorRefreshCommandBeanInfo extends CommandBeanInfo
{

    /**
     * Gets descriptors of events fired by a CATlet of type GetFromEditorRefreshCommand.
     * @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
            // No published events for this command.
            return null;
    }

    /**
     * Gets descriptors of properties for a CATlet of type GetFromEditorRefreshCommand.
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
            // No property descriptors are given.
            return null;
    }

    /**
     * Gets CATlet descriptor for a GetFromEditorRefreshCommand.
     *
     *@return the descriptor of GetFromEditorRefreshCommand
     */
    public BeanDescriptor getBeanDescriptor()
    {
            BeanDescriptor descriptor = super.getBeanDescriptor();
            // Localized menu label for the refresh command.
            descriptor.setDisplayName(EditorLanguage.getWidgetsString("VPMInteropRefreshFromEditor.MenuItem"));
            return descriptor;
    }

    /**
     * Returns an icon for a GetFromEditorRefreshCommand.
     */
    public Image getIcon(int iconKind)
    {
        // A single icon is used for every iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/I_UpdateFromV4.gif");
    }

}
