package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the command that runs the search based on the selection
 * criteria defined in the Search Filter catlet.
 *   
 */
public class ExecuteSearchCmdBeanInfo
    extends CommandBeanInfo 
{  
    /**
     * The title comes from the VPM query resource bundle, not the catalog one.
     */
    public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString ("help_run.ShortHelp");

    /**
     * The search command publishes no events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
  
    /**
     * The command exposes no properties.
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    /**
     * The BeanDescriptor provides global information.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(COMMAND_TITLE);
        return bd;
    }
    /**
     * Returns the same icon for every icon kind.
     */
    public java.awt.Image getIcon(int iconKind) {
        java.awt.Image img= ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");
        // Blocks until the image has loaded.
        ImageLoader.waitForImage(img);
        return img;
    }
  
}
