/*
 * Describes the Insert Documents command as a bean with no published events or properties, reusing
 * the superclass bean descriptor but replacing its display name with a localized string.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information of the <code>Insert Documents</code> command.
 */

public class InsertDocumentsCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
	// The display name comes from the instance editor resource bundle.
	String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_insertDocuments"));  
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(displayName);
	return bd;
    }


}//End of class
