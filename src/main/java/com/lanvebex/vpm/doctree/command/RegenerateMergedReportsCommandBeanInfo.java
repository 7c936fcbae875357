/*
 * Bean metadata for RegenerateMergedReportsCommand: it publishes no events or properties and takes
 * its display name from the document bundle's Regenerate.report key.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RegenerateMergedReportsCommandBeanInfo extends CommandBeanInfo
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
    // Starts from the superclass descriptor so that only the display name changes.
    BeanDescriptor retBeanDescriptor = super.getBeanDescriptor();
    retBeanDescriptor.setDisplayName(VpmLanguage.VPMDocumentRB.getString("Regenerate.report"));
    return retBeanDescriptor;
  }
}
