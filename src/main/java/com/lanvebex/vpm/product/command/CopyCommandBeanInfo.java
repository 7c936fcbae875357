package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;

/**
 * Bean information for CopyCommand, the command that creates the copy action.
 *
 */
public class CopyCommandBeanInfo extends CommandBeanInfo {
	/**
	 * Indicates the events thrown by this command.
	 */
	@Override
	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors () {
		// Null means no event descriptors are published beyond what the framework default
		// provides.
		return null ;
	}

	/**
	 * Indicates this bean's properties.
	 */
	@Override
	public java.beans.PropertyDescriptor[] getPropertyDescriptors () {
        return null ;
	}

    @Override
	public BeanDescriptor getBeanDescriptor() {
        // The menu label and tooltip come from the instance editor bundle, so the keys must exist
        // there or getString throws.
        String menuLabel = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_copy"));
        BeanDescriptor table = super.getBeanDescriptor ();
        table.setDisplayName(menuLabel);

        String tip = VpmLanguage.VPMInstanceEditorRB.getString("command_copy.LongHelp");
        // The short-help slot is filled with the LongHelp text.
        table.setValue ("shortHelp", tip);
        return table;
	}
    
    @Override
    public Image getIcon(int iconKind) // this returns the icon
    {
        // The icon path is read from customPE; the same icon is returned whatever iconKind is
        // requested.
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCopy"));
    }
}
