package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class is a Bean Info for the Copy command of Lifecycle Template.
 **/
public class CopyLifecycleCommandBeanInfo extends CommandBeanInfo {

    /** Default Contructor */
    public CopyLifecycleCommandBeanInfo() {
        super();
        }

    /**
     * get the list of events published by the command when it is executed
     * @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No published events are described for this command.
        return null;
    }


    /** Get the list of attributes of the command
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // No properties are exposed.
        return null;
    }

    /**
     * Get the description of the command
     * @return Bean Descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        // The display name comes from the lifecycle resource bundle, so it follows the user's
        // locale.
        String nameCmd = EnoviaLanguage.LifecycleRB.getString( "copyCommand" );
        BeanDescriptor desc = super.getBeanDescriptor();
        desc.setDisplayName(nameCmd);
        // The bundle text is also passed through BaseLanguage.getWidgetsString before it is stored
        // as short help.
        desc.setValue("shortHelp",BaseLanguage.getWidgetsString( EnoviaLanguage.LifecycleRB.getString( "copyCommandHelp" ) ) );
        return desc;
    }

    /**
     * get the icon of the command
     * @param iconKind kind of icon
     * @return icon image of the command
     */
    public Image getIcon(int iconKind) {
        // Every icon kind gets the same image, loaded relative to the class root.
        return ImageLoader.loadImagefromClassRoot("Resources/cmdCopy.gif");
    }
}
//EOF
