/*
 * Supplies the bean metadata for the XML export command. The display name is the
 * exportxml_cmd.MenuItem entry of VPMProductEditorRB, and the icon path is read from customPE. The
 * event and property descriptors are left null.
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

public class ExportXMLCommandBeanInfo extends CommandBeanInfo
{

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String string = new String(VpmLanguage.VPMProductEditorRB.getString("exportxml_cmd.MenuItem"));

        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(string);
        return beanDescriptor;
    }

    public Image getIcon(int iconKind)
    {
        // The icon kind argument is not used; the image path stored under IE_ENOVIA_VPMExportXML
        // is loaded from the class root.
        return (ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMExportXML")));
    }

}
