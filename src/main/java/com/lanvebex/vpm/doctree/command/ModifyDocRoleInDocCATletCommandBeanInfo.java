/*
 * Bean metadata for the modify-role command: it publishes no event sets or properties (both return
 * null) and renames the base bean descriptor with the localized "ModifyDocRole" text.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ModifyDocRoleInDocCATletCommandBeanInfo extends CommandBeanInfo
{
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  public BeanDescriptor getBeanDescriptor()
  {
    // The display name comes from the instance editor bundle and is looked up on each call.
    String modifyDocRoleTitle = new String(VpmLanguage.VPMInstanceEditorRB.getString("ModifyDocRole"));
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName(modifyDocRoleTitle);
    return beanDescriptor;
  }
}
