/*
 * Bean info for the refresh-selected-instances command: it reports no published events and no
 * properties. It takes the superclass bean descriptor and relabels it with the localized
 * command_refreshSelectedInstances string from the instance editor bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshSelectedInstancesCommandBeanInfo
    extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
   }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
	String beanName = new String
	    (VpmLanguage.VPMInstanceEditorRB.getString("command_refreshSelectedInstances"));
	BeanDescriptor beanDescriptor = super.getBeanDescriptor();
	beanDescriptor.setDisplayName(beanName);
	return beanDescriptor;
    }
}
