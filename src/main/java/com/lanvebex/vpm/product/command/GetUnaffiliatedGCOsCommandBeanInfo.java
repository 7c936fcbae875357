package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class aims at defining the name of GetUnaffiliatedGCOsCommand class.
 * In addition, it standardize the process of internationalization (i18).
 */
public class GetUnaffiliatedGCOsCommandBeanInfo extends CommandBeanInfo
{
   /**
    * Return an array of EventSetDescriptors describing the bean's published events.
   * @return null
    * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
   */
   public EventSetDescriptor[] getPublishedEventDescriptors()
   {
      // No published events are exposed for this command.
      return null;
   }

   /**
    * Return an array of PropertyDescriptors describing properties supported by this bean.
   * @return null
    * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
   */
   public PropertyDescriptor[] getPropertyDescriptors() 
   {
      // No properties are exposed for this command.
      return null;
   }

   /**
    * Return the BeanDescriptor specific to the bean that this is about to instantiate, 
    * called ShowUnaffiliatedGCOs.
   * @return <code>beanDescriptor</code> a BeanDescriptor value 
   * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
   */
   public BeanDescriptor getBeanDescriptor() 
   {
      BeanDescriptor beanDescriptor = super.getBeanDescriptor();
      // The label comes from the product editor bundle; no icon or help text is set.
      beanDescriptor.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("ShowUnaffiliatedGCOs"));
      return beanDescriptor;
   }
}
