package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
* Class <code>CreateDocObjectInEnvCommandBeanInfo</code>
*
*/
public class CreateDocObjectInEnvCommandBeanInfo extends CommandBeanInfo {

	/**
  * Returns the event sets for the component. By default, <CODE>null</CODE> is
  * returned so that this is not published
  */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // Returns null so that no event sets are published.
    return null;
  }

  /**
  * Returns the properties for the component. By default, inherited
  * properties only are returned
  */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Returns null, so only the inherited properties apply.
    return null;
  }

  /**
  * Allow internationalization implementation. Defines the display
  * name of the command class.
  */
  public BeanDescriptor getBeanDescriptor() {
    // The display name is read from the "new.MenuItem" key of the document bundle.
    String commandRef = VpmLanguage.VPMDocumentRB.getString("new.MenuItem");
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(commandRef);
    return bd;
  }
}
