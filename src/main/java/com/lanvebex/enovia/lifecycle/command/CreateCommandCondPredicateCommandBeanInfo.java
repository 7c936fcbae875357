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
 * Bean Info for the create command condition predicate command.
 **/
public class CreateCommandCondPredicateCommandBeanInfo extends CommandBeanInfo {

    /**
     * get the icon of the command
     * @param iconKind kind of icon
     * @return icon image of the command
     */
    public Image getIcon(int iconKind) {
        // Uses the same icon file as the other create command.
        return ImageLoader.loadImagefromClassRoot("Resources/save.gif");
    }

    /**
     * get the description of the command
     * @return bean descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
	// Display name and help text come from the "createPredicate" bundle keys.
	String nameCmd  = EnoviaLanguage.LifecycleRB.getString( "createPredicate" );
        BeanDescriptor desc = super.getBeanDescriptor();
        desc.setDisplayName(nameCmd);
        desc.setValue("shortHelp",BaseLanguage.getWidgetsString( EnoviaLanguage.LifecycleRB.getString( "createPredicateHelp" ) ) );
        return desc;
    }


    /**
     * get the list of attributes of the command
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // No properties are exposed.
        return null;
    }

    /**
     * get the list of events published by the command when it is executed
     * @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No published events are described.
        return null;
    }

}
// EOF
