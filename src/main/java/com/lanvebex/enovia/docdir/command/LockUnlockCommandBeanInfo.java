/*
 * Supplies the JavaBeans metadata for the lock/unlock command. The display name and short help
 * come from the document-director resource bundle, the icon is a GIF loaded from the class root,
 * and the event and property descriptor methods return null.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LockUnlockCommandBeanInfo extends CommandBeanInfo {

   public LockUnlockCommandBeanInfo() {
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
      // Starts from the superclass descriptor and sets the localized name and the "shortHelp"
      // value on it.
      BeanDescriptor bd = super.getBeanDescriptor();

      bd.setDisplayName(
            EnoviaLanguage.DocumentDirectorRB.getString("lockUnlockCommand"));

      bd.setValue("shortHelp",
            EnoviaLanguage.DocumentDirectorRB.getString("lockUnlockCommandShortHelp"));

      return bd;
    }


    /**
     * Returns the same image for every iconKind.
     */
    public Image getIcon(int iconKind)
    {
        final String sIconName = "Resources/cmdLock.gif";

        return ImageLoader.loadImagefromClassRoot(sIconName);
    }
}
