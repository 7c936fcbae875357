/*
 * Publishes AffectedActionCmd's QueryFilters event set and its localized title, and declares no
 * properties.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class AffectedActionCmdBeanInfo extends CommandBeanInfo
{
	public String COMMAND_TITLE =  VpmLanguage.VPMQueryRB.getString("affected_action");

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    try {
      Class  cc = getClass("com.lanvebex.vpm.Search.command.AffectedActionCmd");
      Class  ee = getClass("com.lanvebex.vpm.event.QueryFiltersListener");
      String es[] = { "queryFiltersPerformed" };
      // Binds the listener type and its single method queryFiltersPerformed to the add and remove
      // methods of AffectedActionCmd. If any of these names changes, introspection throws, and the
      // exception becomes an Error below.
      EventSetDescriptor esd = new EventSetDescriptor(cc, "QueryFilters", ee, es, "addQueryFiltersEventListener", "removeQueryFiltersEventListener");
      esd.setDisplayName("QueryFiltersEvent fired by Affected action Command");
      return new EventSetDescriptor[] { esd };
    }
    catch (IntrospectionException ex) {
      throw new Error( ex.toString() );
    }
  }

  /**
   * Null leaves property discovery to reflection under the java.beans convention.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(COMMAND_TITLE);
    return bd;
  }

}
