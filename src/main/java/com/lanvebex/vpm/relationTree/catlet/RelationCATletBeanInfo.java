package com.lanvebex.vpm.relationTree.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for the VPMRelationTree CATlet, <br>
 * which set a title for this CATlet. <br>
 */
public class RelationCATletBeanInfo extends JCATletBeanInfo {

  /**
   * Constructor.
   *
   */
  public RelationCATletBeanInfo() {
    super();
  }


  /**
   * Method to override to output no EventSetDescriptor. <br>
   *
   * @return EventSetDescriptor[]  returned information.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {

    // Null makes the bean expose no event sets.
    return null;
  }


  /**
   * Method to override to output no PropertyDescriptor. <br>
   *
   * @return PropertyDescriptor[]  returned information.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {

    // Null makes the bean expose no properties.
    return null;
  }


  /**
   * Method to get the the bean descriptor of the associated JBean.
   *
   * @return BeanDescriptor  the bean descriptor of the JBean.
   */
  public BeanDescriptor getBeanDescriptor() {

    BeanDescriptor beanDes = super.getBeanDescriptor();
    // The display name is read from the relation bundle under a where-used key, so it follows the
    // client locale.
    beanDes.setDisplayName(VpmLanguage.VPMRelationRB.getString("WhereUsedCATlet.DialogTitle"));
    return beanDes;
  }


}
