package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.beans.BeanDescriptor;

/**
 * Bean metadata for the contextual cut command. It exposes no events or properties, and only its
 * label, help text and icon come from resources.
 */
public class CutContextuelCommandBeanInfo extends CommandBeanInfo {

/**
   * Cette fonction a pour but de donner la liste des evenements auxquels ce bean peut avoir
   * acces au travers des autres beans.
   */
   public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() { return null; }

   public java.beans.PropertyDescriptor[] getPropertyDescriptors() { return null; }

/**
   * Cette fonction retourne les informations necessaires a la generation de la
   * declaration XML du composant.
   * @return BeanDescriptor
   */
   public BeanDescriptor getBeanDescriptor() {
       // The display name comes from the instance editor resource bundle under the "command_cut"
       // key.
       String displayName = new String (VpmLanguage.VPMInstanceEditorRB.getString("command_cut"));
       BeanDescriptor res = super.getBeanDescriptor();
       res.setDisplayName( displayName );
       // The "shortHelp" value is filled from the LongHelp resource entry.
       res.setValue( "shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("command_cut.LongHelp") );
       return res;
   }
   public java.awt.Image getIcon(int iconKind) {
       // The icon path is read from the customPE property "IE_ENOVIA_VPMCut", and the same icon is
       // shared by all cut commands.
       return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCut")) ;
   }
}
