package com.lanvebex.enovia.WorkItems.catlet.command.smartlock;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.smartlock.util.SmartLockLanguage;

import java.beans.BeanDescriptor;

/**
 * This class contains some information about the class named 
 * SmartLockActionCommand that is its BeanInfo object. This data is accessible
 * via reflection on the class object.
 * @see java.beans.SimpleBeanInfo
 */
public class SmartLockActionCommandBeanInfo extends CommandBeanInfo 
{

	public BeanDescriptor getBeanDescriptor() 
	{
        BeanDescriptor bd = super.getBeanDescriptor();

        bd.setDisplayName(SmartLockLanguage.SmartLockCommonRB.getString("smartlock.title")); 

        return bd;
	  }

}
