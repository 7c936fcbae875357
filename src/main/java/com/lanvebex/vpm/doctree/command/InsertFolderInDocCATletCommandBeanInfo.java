/*
 * Describes the insert-folder command as a bean. It publishes no events or properties, and its
 * display name comes from the document resource bundle entry "command_insertfolder".
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InsertFolderInDocCATletCommandBeanInfo extends CommandBeanInfo {

  public InsertFolderInDocCATletCommandBeanInfo() {
    super();
  }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    String name = new String(VpmLanguage.VPMDocumentRB.getString("command_insertfolder"));
    // The descriptor built by CommandBeanInfo is kept, and only its display name is replaced.
    BeanDescriptor desc = super.getBeanDescriptor();
    desc.setDisplayName(name);
    return desc;
  }

}
