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
 * Bean metadata for SendToEditorTransparentCommand. It provides the EnovToEditor event set, a
 * localized name and the Transparent icon.
 */
public class SendToEditorTransparentCommandBeanInfo extends CommandBeanInfo {

	private Class beanClass;

	/**
	 * Constructor.
	 */
	public SendToEditorTransparentCommandBeanInfo() {
		try {
			// A failed lookup leaves beanClass null, which makes descriptor creation fail later.
			this.beanClass = Class.forName("com.lanvebex.vpm.editor.command.SendToEditorTransparentCommand");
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
		// Null lets introspection derive the properties itself.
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
			// The names must match the command's public methods, or the resulting
			// IntrospectionException is rethrown as an Error.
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
		// The display name is looked up under the key VPMInteropActionTransparent.MenuItem.
		bd.setDisplayName(EditorLanguage.getWidgetsString("VPMInteropActionTransparent.MenuItem"));
		return bd;
	}

	/**
	 * Return the icon of the command
	 * 
	 * @param aIconInfo
	 */
	public Image getIcon(int aIconInfo) {
		// The same class-root image is returned for every value of aIconInfo.
		String aStr = "Resources/Transparent.gif";
		java.awt.Image img = ImageLoader.loadImagefromClassRoot(aStr);
		return img;
	}

}
