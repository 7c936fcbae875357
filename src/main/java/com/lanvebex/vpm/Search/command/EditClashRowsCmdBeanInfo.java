package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

/**
 *  BeanInfo class for the class EditClashRowsCmd.
 *
 */
public class EditClashRowsCmdBeanInfo extends CommandBeanInfo
{
    /**
     * The class is looked up by its fully qualified name, so a rename or move of the command
     * breaks this descriptor.
     */
    protected Class beanClass = getClass("com.lanvebex.vpm.Search.command.EditClashRowsCmd");
    /**
     * The title is read from the resource bundle once, when the BeanInfo is created.
     */
    protected String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("EditClashRowsCmdTitle");
    /**
     * Constructor
     */
    public EditClashRowsCmdBeanInfo()
    {
    }
    /**
     * Defines the event sets produced by this class
     * @return The list of event sets.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Null means no published event sets are declared for this command.
        return null;
    }
    /**
     * This is the method that must be called to obtain the descriptor
     * for a bean.
     *
     * @return The bean descriptor of this command.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        // The command's display name is replaced by the localized title.
        beanDescriptor.setDisplayName(COMMAND_TITLE);
        return beanDescriptor;
    }
}
