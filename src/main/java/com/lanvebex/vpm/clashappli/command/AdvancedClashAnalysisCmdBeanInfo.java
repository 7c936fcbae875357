package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Description BeanInfo class of "New Advanced Clash Analysis" command in
 * Tree mode
 */
public class AdvancedClashAnalysisCmdBeanInfo extends CommandBeanInfo {
    /**
     * This command does not use any property.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * This command description.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The title is read from the bundle on every call rather than stored in a field.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(VpmLanguage.VPMClashRB
                .getString("AdvancedNewClashAnalysisTitle"));
        return bd;
    }
}
