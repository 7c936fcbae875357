/*
 * Bean information for SimpleClashAnalysisCmd: it reports no property descriptors and keeps the
 * inherited bean descriptor, changing only its display name.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information of the SimpleClashAnalysisCmd command
 */
public class SimpleClashAnalysisCmdBeanInfo extends CommandBeanInfo {
    
   public SimpleClashAnalysisCmdBeanInfo() {
	   super();
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      return null;
   }

   public BeanDescriptor getBeanDescriptor() {
      BeanDescriptor beanDescriptor = super.getBeanDescriptor();
      // The display name is looked up in the clash resource bundle each time the descriptor is
      // requested.
      beanDescriptor.setDisplayName(
          VpmLanguage.VPMClashRB.getString("ClashNewAnalysisTitle"));
      return beanDescriptor;
   }
   
  
}
