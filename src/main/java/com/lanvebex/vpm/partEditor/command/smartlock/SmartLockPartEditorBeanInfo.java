/*
 * Gives the smart lock part editor command a localized display name on top of the inherited bean
 * descriptor.
 */
package com.lanvebex.vpm.partEditor.command.smartlock;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.smartlock.util.SmartLockLanguage;

import java.beans.BeanDescriptor;

/**
 * Implementation of a <B>BeanInfo</B> for <B>SmartLockPartEditor</B>.
 */

public class SmartLockPartEditorBeanInfo extends CommandBeanInfo {

  public BeanDescriptor getBeanDescriptor() {
    // The name is looked up in the shared smart lock resource bundle by the smartlock.title key.
    String disp_name = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.title");
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(disp_name);
    return bd;
  }
    
}
