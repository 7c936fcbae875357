package com.lanvebex.vpm.wpreport.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.beans.BeanDescriptor;

/**
 * The WPReportCommandInfoBean provides specific information to the GUICommand Bean.
 */
public class WPReportCommandBeanInfo extends CommandBeanInfo
{
    private Class m_beanClass;
    private ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");
/**
 * Constructs the bean info and resolves the bean class.
 */
    public WPReportCommandBeanInfo()
    {
        m_trace.println("WPReportCommandInfoBean::WPReportCommandInfoBean()");
        // The descriptor is built on the WPReportCommand class, and its name is set to WPReportCommand
        // in getBeanDescriptor.
        m_beanClass = getClass("com.lanvebex.vpm.wpreport.command.WPReportCommand");
    }
    /**
     * getBeanDescriptor
     * @return an instance of the BeanDescriptor
     */
     public BeanDescriptor getBeanDescriptor()
     {
         m_trace.println("WPReportCommandInfoBean::getBeanDescriptor()");
 
         BeanDescriptor descriptor = new BeanDescriptor(m_beanClass);
         descriptor.setName("WPReportCommand");
         // The display name comes from the product editor resource bundle, so it follows the
         // user's language.
         descriptor.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("wpreport.command.name"));
         
         return descriptor;
     }

    
}
