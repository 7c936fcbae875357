/*
 * Supplies the smart lock command's bean descriptor, whose display name is the localized
 * smartlock.title string from the common smart lock resource bundle.
 */
package com.lanvebex.vpm.sheeteditor2.command.smartlock;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.smartlock.util.SmartLockLanguage;

import java.beans.BeanDescriptor;

public class SmartLockSheetCommandBeanInfo extends CommandBeanInfo
 {

	public SmartLockSheetCommandBeanInfo(){
		super();
	}

    /**
     * Other superclass descriptor settings are kept.
     */
    public BeanDescriptor getBeanDescriptor() {
        String disLabel = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.title");
        BeanDescriptor  descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(disLabel);
        return descriptor;
    }
  
}
