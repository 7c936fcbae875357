/*
 * Bean information for TransferClashOwnerCmd. It reports no published event descriptors and keeps
 * the inherited bean descriptor, replacing only its display name with the command title from the
 * query resource bundle.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class TransferClashOwnerCmdBeanInfo extends CommandBeanInfo {

	protected Class      beanClass     = getClass("com.lanvebex.vpm.clashappli.command.TransferClashOwnerCmd");
    protected String     COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("TransferClashOwnerCmdTitle");
    /**
     * A fixed English text, not read from a resource bundle.
     */
    public String     CATLET_TITLE  = "Transfer Owner";
    
    public TransferClashOwnerCmdBeanInfo() {
        super();
    }

    public EventSetDescriptor[] getPublishedEventDescriptors(){
    	return null;
    }
	
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        // COMMAND_TITLE is read once, when this BeanInfo is constructed, and reused for every
        // descriptor request.
        beanDescriptor.setDisplayName(COMMAND_TITLE);
        return beanDescriptor;
    }
}
