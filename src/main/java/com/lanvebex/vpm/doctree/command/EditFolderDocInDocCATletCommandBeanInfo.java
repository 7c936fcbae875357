/*
 * Describes EditFolderDocInDocCATletCommand as a bean: it publishes no event sets or properties,
 * both reported as null, and its bean descriptor from the base class is relabelled with the
 * localized display name read from the EditFolderDocCommand key.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class EditFolderDocInDocCATletCommandBeanInfo extends CommandBeanInfo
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
    // read the name from the resource bundle
    //
    String name = new String(VpmLanguage.VPMInstanceEditorRB.getString("EditFolderDocCommand"));
    
    // setup the display name
    //
    BeanDescriptor descriptor = super.getBeanDescriptor();
    descriptor.setDisplayName(name);

    return descriptor;
  }
}
