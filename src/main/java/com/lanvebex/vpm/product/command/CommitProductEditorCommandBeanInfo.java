package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * CATWeb's CommandInfo giving the icon and the label of the commit command.
 */
public class CommitProductEditorCommandBeanInfo extends CommandBeanInfo 
	{

	/**
	 * No published event descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()	{ return null; }

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors()				{ return null; }

	/**
	 * Definition of the command label. 
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor ()
		{	
		// The label comes from the widgets resource bundle under the key "Commit.MenuItem".
		String label = VpmUtilsLanguage.getWidgetsString("Commit.MenuItem");
		BeanDescriptor descriptor = super.getBeanDescriptor();
		descriptor.setDisplayName(label);
		
		// The short help is a fixed value taken from VpmLanguage rather than a bundle lookup.
		descriptor.setValue(	"shortHelp",
								VpmLanguage.VPMInstenceEditorRBPlaceholderFix	);												
		
		return descriptor;
		}

	/**
	 * Definition of the command icon, whose path is read from the <b>IE_ENOVIA_VPMSaveTo</b> custom property.
	 * @see java.beans.BeanInfo#getIcon(int)
	 */
	public Image getIcon(int iconKind) 
		{
 		// The icon path is read from the IE_ENOVIA_VPMSaveTo custom property for every icon kind.
 		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSaveTo"));
		}
	
	}
