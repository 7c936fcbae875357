package com.lanvebex.vpm.doctree.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info associated to DocCATlet.
 *
 */
public class DocCATletBeanInfo extends JCATletBeanInfo
{/**
* Constructor.
*/
public DocCATletBeanInfo() { }

/**
* Return the bean descriptor of the associated CATlet.
* return an instance of BeanDescriptor.
*/
public BeanDescriptor getBeanDescriptor()
{
// Keeps the parent descriptor and only sets the display name, using the same title as the CATlet.
BeanDescriptor result = super.getBeanDescriptor();
result.setDisplayName(VpmLanguage.VPMDocumentRB.getString("DocumentCATletTitle"));
return result;
}

/**
* Return the properties list that can be linked from the outside of the associated CATlet. <p>
* return null.
*/
public PropertyDescriptor[] getPropertyDescriptors() { return null; }

/**
* Return the events list that can be generated from the associated CATlet. <p>
* return null.
*/
public EventSetDescriptor[] getPublishedEventDescriptors() { return null; }

}
