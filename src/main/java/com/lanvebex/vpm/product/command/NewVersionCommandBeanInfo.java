package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the new version command; it publishes no events or properties and only
 * supplies a localized display name.
 */
public class NewVersionCommandBeanInfo extends CommandBeanInfo {
	
	/** Constructeur. */
    public NewVersionCommandBeanInfo() {
        super (); 
    } // EOM

    //////////////////////////////////////////////////////////////////////////
    //For each events of the Command, this method returns the corresponding //
    //informations (listener informations).                                 //
    //////////////////////////////////////////////////////////////////////////
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Null means no published event set descriptors are declared for this command.
        return null;
    } // EOM

	//////////////////////////////////////////////////////////////////////////
	//For each properties of the Command, this method returns the           //
	//corresponding informations (properties infos).                        //
	//////////////////////////////////////////////////////////////////////////
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    } // EOM

    /**
     * The display name comes from the same resource key used for the status bar success message.
     */
    public BeanDescriptor getBeanDescriptor(){
       	//Display name of the command
	    String name =  VpmLanguage.VPMInstanceEditorRB.getString(
                                                     "command_newVersion");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(name);
        return bd;
    } // EOM
} // EOC
