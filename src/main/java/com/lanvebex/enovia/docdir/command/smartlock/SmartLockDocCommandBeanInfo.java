/*
 * Supplies the smart lock command's bean descriptor, keeping the inherited descriptor but
 * replacing its display name with the localized smart lock title.
 */
package com.lanvebex.enovia.docdir.command.smartlock;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.smartlock.util.SmartLockLanguage;

import java.beans.BeanDescriptor;

public class SmartLockDocCommandBeanInfo extends CommandBeanInfo {

	public BeanDescriptor getBeanDescriptor() {

		// use NLS for the text
		String dName = new String(SmartLockLanguage.SmartLockCommonRB
				.getString("smartlock.title"));

		BeanDescriptor bd = super.getBeanDescriptor();

		bd.setDisplayName(dName);

		return bd;
	}

}
