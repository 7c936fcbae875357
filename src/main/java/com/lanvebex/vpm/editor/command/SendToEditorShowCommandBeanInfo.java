package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for SendToEditorShowCommand. It provides the EnovToEditor event set, a localized
 * name and the Show icon.
 */
public class SendToEditorShowCommandBeanInfo extends CommandBeanInfo {

	private Class beanClass;

	/**
	 * Constructor.
	 */
	public SendToEditorShowCommandBeanInfo() {
		try {
			// A failed lookup leaves beanClass null, and the later EventSetDescriptor construction
			// then fails.
			this.beanClass = Class.forName("com.lanvebex.vpm.editor.command.SendToEditorShowCommand");
		} catch (Exception e) {
			// Do Nothing
		}
	}

	/**
	 * Returns static property information
	 * 
	 * @return property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Null tells introspection to work out the properties by reflection.
		return null;
	}

	/**
	 * Returns static event information
	 * 
	 * @return event set descriptors
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
			Class listenerClass = null;

			try {
				listenerClass = Class.forName("com.lanvebex.vpm.editor.event.EnovToEditorListener");
			} catch (Exception e) {
				// Do Nothing
			}

			// Create a descriptor set with my listener
			String[] listenerMethodNames = { "EnovToEditorPerformed" };
			// The method names must match the command's add, remove and listener methods, or an
			// IntrospectionException is turned into an Error.
			EventSetDescriptor setDescriptors = new EventSetDescriptor(beanClass, "EnovToEditor", listenerClass,
					listenerMethodNames, "addEnovToEditorListener", "removeEnovToEditorListener");
			setDescriptors.setDisplayName("send enov to editor");
			return new EventSetDescriptor[] { setDescriptors };
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}

	/**
	 * Returns the bean descriptor with the localized display name of the command.
	 */
	public BeanDescriptor getBeanDescriptor() {

		BeanDescriptor bd = super.getBeanDescriptor();
		// The display name is looked up under the key VPMInteropActionShow.MenuItem.
		bd.setDisplayName(EditorLanguage.getWidgetsString("VPMInteropActionShow.MenuItem"));
		return bd;
	}

	/**
	 * Return the icon of the command
	 * 
	 * @param aIconInfo
	 */
	public Image getIcon(int aIconInfo) {
		// The path is resolved from the class root, and the same image is returned for every value
		// of aIconInfo.
		String aStr = "Resources/Show.gif";
		java.awt.Image img = ImageLoader.loadImagefromClassRoot(aStr);
		return img;
	}

}
