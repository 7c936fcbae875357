package com.lanvebex.vpm.whereUsedTree.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
* This is a CATlet property Bean.
*/

public class WhereUsedCATletBeanInfo extends JCATletBeanInfo {

  /** defines the set of published event for this CATlet */
  public EventSetDescriptor[] getPublishedEventDescriptors() { return null; }
  /** 
   * defines the set of public properties of this CATlet 
   * those properties are dialogable in the WorkShop
   */
  public PropertyDescriptor[] getPropertyDescriptors() { return null; }
  /** defines the comment field in introspection */
  public BeanDescriptor  getBeanDescriptor() 
  {
  	// Only the display name is changed; every other descriptor setting comes from the superclass.
  	BeanDescriptor bd = super.getBeanDescriptor();
  	// The title is read from the where-used resource bundle, so it follows the client language.
  	bd.setDisplayName(VpmLanguage.VPMWhereUsedRB.getString("WhereUsedCATlet.DialogTitle"));
  	return bd;
  }
}
