package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for <code>DistributeAttachmentCommand</code>
 * 
 * 
 */
public class DistributeAttachmentCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
{

  /*********************************************************************************************************************************************************************************************
   * BeanInfo implementation:
   ********************************************************************************************************************************************************************************************/

  /**
   * Get bean description
   * 
   * @return BeanDescriptor
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd = super.getBeanDescriptor();
    // The display name comes from the resource bundle key made of this class's full name plus
    // ".Name".
    bd.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + ".Name"));
    return bd;
  }

  /**
   * Get icon image
   * 
   * @param iconKind
   * @return Image
   */
  public Image getIcon(int iconKind)
  {
    // No icon is supplied for this command, so callers get null for every iconKind.
    return null;
  }

  /**
   * Get the setter and getter methods
   * 
   * @return List of setter/getter methods
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Returning null exposes no bean properties for this command.
    return null;
  }

  /**
   * Get the event descriptors published
   * 
   * @return List of event descriptors
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    // Returning null publishes no event sets for this command.
    return null;
  }

}
