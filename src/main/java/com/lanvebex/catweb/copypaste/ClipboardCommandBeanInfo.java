package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  General behavior specifier of the Clipboard bean.
 *
 * 	@see CommandBeanInfo command class representative.
 */
public class ClipboardCommandBeanInfo extends CommandBeanInfo {

	// Debug trace
	private static final Trace trace = Trace.getInstance("PLAcopyPaste");

	/**
	 * Constructs one instance.
	 */
	public ClipboardCommandBeanInfo() {
		trace.println("ClipboardCommandBeanInfo: constructor");
	}

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

	/**
	 * Gives the text used to identify this bean in the displays.
	 */
	public BeanDescriptor getBeanDescriptor() {
	
		// The display name is localized through ClipboardLanguage.
		String displayName = ClipboardLanguage.getWidgetsString("Clipboard");
		BeanDescriptor bd = super.getBeanDescriptor();

		bd.setDisplayName(displayName);
		return bd;
	}
 	
	/**
	 * Gives the list of icons used to represent this bean in the 
	 * Resources Gallery.
	 */
	public Image[] getIcons(int iconKind) {

		if (iconKind == CommandBeanInfo.ICON_COLOR_30x30) {
			Image colorIcon = null;
			Image monochromeIcon = null;

			try {
				// If the first load throws, both icons stay null; if the second throws, only the
				// color one is kept.
				colorIcon = ImageLoader.loadImagefromClassRoot("Resources/I_Paste.gif");
				monochromeIcon = ImageLoader.loadImagefromClassRoot("Resources/IF_Paste.gif");
			} catch(Exception e) {
				colorIcon = null;
			}

			// Slot 0 holds the color icon and slot 1 the monochrome one; getIcon returns slot 0.
			Image images[] = new Image[2];
			images[0] = colorIcon;
			images[1] = monochromeIcon;

			return images;
		}

		// Only the 30x30 color icon kind is supplied.
		return null;
	}

	/**
	 * Gives the image used to represent this bean.
	 */
	public Image getIcon(int i) {
		Image images[] = this.getIcons(i);
		// No icons for this kind
		if (images == null)
			return null;
		return images[0];
    }


} // Clipboard beanInfo class
