package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * WICancelCommandBeanInfo is the Bean information related to the WICancelCommand. 
 * Shows that no event or property is published.
 */

public class WICancelCommandBeanInfo extends WICommandBeanInfo{

	/**
	 * Gives the list of events the WICancelCommand can publish (null in our case)
	 * @return null
	 */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Null means this command publishes no events.
        return null;
    }

	/**
	 * Gives the list of properties of the WICancelCommand Bean : NONE
	 * @return null
	 */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Null means this bean exposes no properties.
        return null;
    }

	/**
	 * Beans description : public name.
	 * @return the BeanDescriptor
	 */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beandescriptor = super.getBeanDescriptor();
        // The display name is read from the resource bundle under this class's full name followed
        // by ".Name".
        beandescriptor.setDisplayName(EnoviaLanguage.WorkItemsRB.getString(this.getClass().getName()+".Name"));
        return beandescriptor;
    }

	/**
	 * return the icon image to represent the bean.
	 * @param i integer which indicates what kind of image it is needed.
	 * @return the Image.
	 */    
    public Image getIcon(int i)
    {
        return null;
    }
}
