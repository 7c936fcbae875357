/*
 * Gives the command bean a localized display name from CfgNLS; it publishes no events or
 * properties.
 */
package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CfgAnalysisBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    String displayName = CfgNLS.getNLS("CfgAnalysisTitle");
    BeanDescriptor db = super.getBeanDescriptor();
    db.setDisplayName(displayName);
    return db;
  }

}
