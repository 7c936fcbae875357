/*
 * Describes the command to the bean framework: no event sets or properties are published, and the
 * display name comes from the document resource bundle.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateExistDocInEnvCommandBeanInfo
extends CommandBeanInfo 
{

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
       return null;
    }
 
    public PropertyDescriptor[] getPropertyDescriptors()
    {
    	return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
	    // Keeps the superclass descriptor and replaces only its display name.
	    BeanDescriptor desc = super.getBeanDescriptor();

        desc.setDisplayName(VpmLanguage.VPMDocumentRB.getString("exist.MenuItem"));

        return desc;
    }
 
}
