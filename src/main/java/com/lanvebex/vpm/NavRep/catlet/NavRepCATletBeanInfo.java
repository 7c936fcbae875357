/*
 * Supplies bean metadata for NavRepCATlet by reusing the descriptor that JCATletBeanInfo builds
 * and replacing only its display name with the localized catlet name.
 */
package com.lanvebex.vpm.NavRep.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Beaninfo for NavRepCATlet
 **/
public class NavRepCATletBeanInfo extends JCATletBeanInfo 
{

    public PropertyDescriptor[] getPropertyDescriptors() 
    {
      // Returning a null array tells the java.beans Introspector to find the bean's properties by
      // automatic analysis.
      PropertyDescriptor props[] = null;
      return props;
    }

    // Get Descriptor from JCATlet and return it
    public BeanDescriptor getBeanDescriptor() 
    {
      BeanDescriptor desc = super.getBeanDescriptor();
      desc.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("NavRepCATletName"));
      return desc;
    }

}
