/*
 * Describes the catalog send-to-editor command to the bean framework: it publishes no events or
 * properties, takes its display name from the catalog resource bundle and its short help from the
 * document director bundle, and returns the same launch-editor icon whatever icon kind is asked
 * for.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Information class for the CatalogSendToEditorCommand
 */
public class CatalogSendToEditorCommandBeanInfo extends CommandBeanInfo {
  /**
   * Constructor
   */
	public CatalogSendToEditorCommandBeanInfo () {}

	public EventSetDescriptor[] getPublishedEventDescriptors() { return null; }

	public PropertyDescriptor[] getPropertyDescriptors() { return null; }

	public BeanDescriptor getBeanDescriptor() {
		DocumentCATlet.trace.println("\nCatalogSendToEditorCommandBeanInfo::getBeanDescriptor()");	
		// The superclass descriptor is reused, and only its display name and its shortHelp value
		// are overwritten.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.CatalogRB.getString("SENDTO_CATALOG_CMD"));		
		bd.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("launchEditorCommandShortHelp"));
		return bd;
	}

	public Image getIcon(int iconKind) {
	return ImageLoader.loadImagefromClassRoot("Resources/tb_launchEditor.gif");
	}

}
