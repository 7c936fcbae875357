package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *   JavaBeans Specifications <br>. This is an inheritance from
 * CommandBeanInfo
 */
public class BookmarkCommandBeanInfo extends CommandBeanInfo {
  /**
   * Returns an EventSetDescriptor array describing the publishing events
   *
   * @return it always returns null
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // No published events are described, so bean tools expose none for this command.
    return null;
  }

  /**
   * Returns an PropertyDescriptor array describing the properties
   *
   * @return it always returns null
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  /**
   * Returns a "BeanDescriptor".
   *
   * @return a BeanDescriptor describing some specific informations.
   */
  public BeanDescriptor getBeanDescriptor() {
    // Starts from the inherited descriptor and only overrides its display name and help text.
    BeanDescriptor b = super.getBeanDescriptor();

    // Keys are built as "BookmarkButton.ShortHelp" and "BookmarkButton.LongHelp"; a missing key
    // makes getString throw MissingResourceException.
    String shortHelp = VpmLanguage.VPMIdentityCardRB.getString(
            "BookmarkButton" + ".ShortHelp");
    String longHelp = VpmLanguage.VPMIdentityCardRB.getString(
            "BookmarkButton" + ".LongHelp");

    b.setDisplayName(shortHelp);
    // The long help text is stored under the "shortHelp" attribute name, not under a "longHelp"
    // one.
    b.setValue("shortHelp", longHelp);

    return b;
  }

  /**
   * Get an icon image for the specified type of icon.
   *
   * @param    iconType     The kind of icon requested. This should be one of
   *                        the constant values ICON_COLOR_16x16, ICON_COLOR_32x32,
   *                        ICON_MONO_16x16, or ICON_MONO_32x32.
   * @return the bookmark icon image
   */
  public Image getIcon(int iconType) {
    // The iconType argument is ignored; every size and colour request gets the same
    // "Resources/I_W_Bookmark.gif".
    Image image = ImageLoader.loadImagefromClassRoot(
                          "Resources" + "/" + "I_W_" + "Bookmark" + ".gif");

    // Blocks until the image is fully loaded so callers never receive a partially loaded image.
    ImageLoader.waitForImage(image);

    return image;
  }
}
