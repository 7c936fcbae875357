/*
 * Describes the change-vault command to the bean framework: no published events or properties, a
 * display name and short help from the document director resource bundle, and no icon for any icon
 * kind.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Information class for the ChangeVaultCommand
 */
public class ChangeVaultCommandBeanInfo extends CommandBeanInfo {
  /**
   * Constructor
   */
  public ChangeVaultCommandBeanInfo () {}

  public EventSetDescriptor[] getPublishedEventDescriptors() { return null; }

  public PropertyDescriptor[] getPropertyDescriptors() { return null; }

  public BeanDescriptor getBeanDescriptor() {
    // Only the display name and the shortHelp value are set on the descriptor built by the
    // superclass.
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("ChangeVaultCommand"));
    bd.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("ChangeVaultCommandShortHelp"));
    return bd;
  }

  public Image getIcon(int iconKind) {
    return null;
  }
}
