/*
 * Bean metadata for ShowPropertiesCommand. It publishes no event sets, properties or icon, and
 * reuses the parent's bean descriptor with a localized display name.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowPropertiesCommandBeanInfo extends  ECRCommandBeanInfo
{
public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
}

public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
}

public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor bDsc = super.getBeanDescriptor();
    // The key is the runtime class name plus ".Name", so a subclass would look up its own key.
    bDsc.setDisplayName(EnoviaLanguage.ECRRB.getString(this.getClass().getName() + ".Name"));
    return bDsc;
}

public Image getIcon(int iconKind) {
    return null;
}
}
