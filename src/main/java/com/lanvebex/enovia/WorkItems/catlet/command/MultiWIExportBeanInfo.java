package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Class <code>MultiWIExportBeanInfo</code>
 *
 */
public class MultiWIExportBeanInfo extends CommandBeanInfo
{
    /**
     * Create a MultiWIExportBeanInfo for this catlet.
     */
    public MultiWIExportBeanInfo()
    {
    }
    
	/**
	 * There are no published events or properties for this command, so both return null.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null; // no published event descriptors
	}    
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null; // no property descriptors
	}

    /**
     * Gets the bean's <code>BeanDescriptors</code>s.
     *
     * @return BeanDescriptor describing the editable
     *         properties of this bean.  May return null if the
     *         information should be obtained by automatic analysis.
     */ 
    public BeanDescriptor getBeanDescriptor() 
    {
        System.out.println("\nLaunchEditorCommandBeanInfo::getBeanDescriptor()");
        BeanDescriptor beanDesc =  super.getBeanDescriptor();

        // The value is looked up and then discarded. Because of this, a missing key would fail
        // here.
        EnoviaLanguage.DocumentDirectorRB.getString("launchEditorCommand");

        // The display name is looked up in the WorkItems bundle under the fully qualified class
        // name followed by ".Name".
        String strPath = getClass().getName() + ".Name";
        strPath = EnoviaLanguage.WorkItemsRB.getString(strPath);
        beanDesc.setDisplayName(strPath);
        
        return beanDesc;
    }
}
