package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The CreateSessionFileCommandBeanInfo class provides BeanInfo services for a CreateSessionFileCommand.
 */
public class CreateSessionFileCommandBeanInfo extends CommandBeanInfo
{
   /**
     * Gets descriptors of events fired by a CATlet of type CreateSessionFileCommand.
     * @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
            // Null here means this bean info publishes no event descriptors.
            return null;
    }

    /**
     * Gets descriptors of properties for a CATlet of type CreateSessionFileCommand.
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
            // Null means no property descriptors are given.
            return null;
    }

    /**
     * Gets CATlet descriptor for a CreateSessionFileCommand.
     *
     *@return the descriptor of CreateSessionFileCommand
     */
    public BeanDescriptor getBeanDescriptor()
    {
            BeanDescriptor descriptor = super.getBeanDescriptor();
            // The display name comes from a localized resource key.
            descriptor.setDisplayName(EditorLanguage.getWidgetsString("VPMInteropActionGenerateSession.MenuItem"));
            return descriptor;
    }

    /**
     * Returns an icon for a CreateSessionFileCommand.
     */
    public Image getIcon(int iconKind)
    {
        // The same image is returned whatever iconKind is requested.
        return ImageLoader.loadImagefromClassRoot("Resources/I_GenerateSession.gif");
    }

}
