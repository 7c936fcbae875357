package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CutRefCommandBeanInfo extends CommandBeanInfo
{
    //============================================================
    //  Constructeur
    //============================================================

    public CutRefCommandBeanInfo()
    {}

    // Renvoie la description de l'evenement emis par ce bean
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
	// No published events or properties are exposed, so the framework falls back to its defaults.
	return null;
    }

    // Renvoie la description de la propriete exposee par ce bean
    public PropertyDescriptor[] getPropertyDescriptors()
    {		
	return null;
    }

    // Renvoie la description du bean en tant que telle
    public BeanDescriptor getBeanDescriptor()
    {
    	// The display name comes from the instance editor resource bundle under "command_cut"; a
    	// missing key fails here rather than showing a blank label.
    	String disp = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_cut"));
	BeanDescriptor bc = super.getBeanDescriptor();
	
	bc.setDisplayName(disp);
	
	return bc ;
    }

    // Renvoie l'icone correspondant au type demande
    public Image getIcon(int type)
    {
        // The icon path is read from customer properties, so the same image is returned whatever
        // the requested type.
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCut"));
    }
}
