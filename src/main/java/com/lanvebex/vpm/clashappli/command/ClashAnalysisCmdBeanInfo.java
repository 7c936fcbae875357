package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ClashAnalysisCmdBeanInfo extends CommandBeanInfo {
  /**
   * The class is looked up by its name, so it has to stay in step with the command class if that
   * class is renamed or moved.
   */
  protected Class beanClass = getClass(
    "com.lanvebex.vpm.clashappli.command.ClashAnalysisCmd");

  protected String COMMAND_TITLE 
      = VpmLanguage.VPMClashRB.getString("ClashNewAnalysisTitle");

	/** <p>Gets the event set descriptors of this bean.</p> */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
      // Returning null publishes no event sets and no properties, unlike the defaults of the
      // superclass.
      return null;
	}

	/** <p>Gets the property descriptors of this bean.</p> */
	public PropertyDescriptor[] getPropertyDescriptors() {

		return null;
	}

	/** <p>Gets a bean descriptor.</p> */
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor desc = super.getBeanDescriptor();
    // The display name comes from the clash resource bundle, unlike the command's own title.
    desc.setDisplayName(COMMAND_TITLE);

    return desc;
  }
}
