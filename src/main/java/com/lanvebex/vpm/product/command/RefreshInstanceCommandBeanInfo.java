/*
 * Bean metadata for the refresh command. It publishes no events or properties; the display name
 * and short help come from the "command_refresh" and "command_refresh.LongHelp" resource keys. The
 * icon is loaded from the class root using the path stored under "IE_ENOVIA_VPMRefresh" in
 * customPE.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshInstanceCommandBeanInfo extends CommandBeanInfo {

    public RefreshInstanceCommandBeanInfo () {
        super();
    }


    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }


    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }


    public BeanDescriptor getBeanDescriptor() {
        String name = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_refresh"));
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(name);
        bd.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("command_refresh.LongHelp"));
        return bd;
    }

	/**
	 * The same image is returned for every requested type.
	 */
	public Image getIcon(int type)
	{

		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMRefresh"));
	}
}
