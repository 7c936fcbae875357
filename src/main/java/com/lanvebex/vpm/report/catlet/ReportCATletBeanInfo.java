/*
 * Describes ReportCATlet to the JCATlet bean framework. It publishes no event sets, adds one
 * hidden, write-only "ReportStreamURL" property edited with a text editor on top of the inherited
 * descriptors, and sets a fixed key as the bean's display name.
 */
package com.lanvebex.vpm.report.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ReportCATletBeanInfo extends JCATletBeanInfo {

    /**
     * Resolves the bean class by name through the inherited getClass helper.
     */
    private Class beanClass = getClass(
        "com.lanvebex.vpm.report.catlet.ReportCATlet");

    
    //   -----------------  ReportCATletBeanInfo Constructor ------------------------------
 
    public ReportCATletBeanInfo () {

        super ();
    }

	// ----------------- Published Event Descriptors --------------------------------------
	public EventSetDescriptor[] getPublishedEventDescriptors () {

		// Returning null publishes no event sets.
		return null;
	}


    //-----------------  PropertyDescriptors Descriptors -------------------------------------

    public PropertyDescriptor[] getPropertyDescriptors () {

        PropertyDescriptor[] superPD = super.getPropertyDescriptors ();
        PropertyDescriptor pd;

        try {
            // A null read method makes the property write-only through setReportStreamURL. If
            // introspection fails, the inherited descriptors are returned unchanged.
            pd = new PropertyDescriptor ("ReportStreamURL", beanClass, null, "setReportStreamURL");
            pd.setPropertyEditorClass (getClass("com.lanvebex.catweb.base.beans.TextEditor"));
            pd.setHidden (true);
        } catch (IntrospectionException e) { 
            return superPD;
        }


        // The inherited descriptors are copied and the new one is appended: with 5 inherited, the
        // array holds 6 and the new descriptor sits at index 5.
        PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[superPD.length+1];

        //
        // add new PropertyDescriptors
        //
        System.arraycopy (superPD,0,propertyDescriptors,0,superPD.length);
        propertyDescriptors[propertyDescriptors.length-1] = pd;

        return propertyDescriptors;
    }

    // ------------------------ Bean Descriptor --------------------------------------

    public BeanDescriptor getBeanDescriptor () {

        BeanDescriptor bdesc = super.getBeanDescriptor ();

        bdesc.setDisplayName ("VPMReportCATletTitle.MainTitle");
		
        return bdesc;
    }
}
