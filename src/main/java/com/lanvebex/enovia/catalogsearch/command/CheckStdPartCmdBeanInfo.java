/*
 * Bean metadata for the check-part command. Its display name comes from the CatalogRB bundle's
 * CHECK_STDPART_CMD key, its icon is loaded from the class root, and it publishes no events or
 * properties.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CheckStdPartCmdBeanInfo extends CommandBeanInfo
{
    public String COMMAND_TITLE = EnoviaLanguage.CatalogRB.getString("CHECK_STDPART_CMD");

    public CheckStdPartCmdBeanInfo()
    {
    }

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
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(COMMAND_TITLE);
        return bd;
    }

    public Image getIcon(int iconType)
    {
        // waitForImage blocks until loading finishes, so the returned image is ready to draw.
        Image img = ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");
        ImageLoader.waitForImage(img);
        return img;
    }

}
