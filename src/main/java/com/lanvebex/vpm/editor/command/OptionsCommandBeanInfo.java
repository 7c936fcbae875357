package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Provides BeanInfo services for a OptionsCommand.
 * @see com.lanvebex.vpm.editor.command.OptionsCommand
 */
public class OptionsCommandBeanInfo extends CommandBeanInfo
{

    /**
     * Gets descriptors of events fired by a CATlet of type OptionsCommand.
     * @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
            // No published events.
            return null;
    }

    /**
     * Gets descriptors of properties for a CATlet of type OptionsCommand.
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
            // No property descriptors.
            return null;
    }

    /**
     * Gets CATlet descriptor for a OptionsCommand.
     *
     *@return The descriptor of the OptionsCommandBeanInfo
     */
    public BeanDescriptor getBeanDescriptor()
    {
            BeanDescriptor descriptor = super.getBeanDescriptor();
            // Localized display name for the options menu item.
            descriptor.setDisplayName(EditorLanguage.getWidgetsString("VPMInteropEditOptItem.MenuItem"));
            return descriptor;
    }

    /**
     * Returns an icon for a OptionsCommand.
     * @param iconKind Can be ICON_MONO_16x16, ICON_COLOR_16x16, ICON_MONO_32x32 or ICON_COLOR_32x32
     */
    public Image getIcon(int iconKind)
    {
        // The same image for every iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/I_OptionsCATlet.gif");
    }

}
