/*
 * Bean descriptor for ModificationEditor; SimpleBeanInfo defaults supply all introspection data,
 * and the constructor only loads the editor class by name.
 */
package com.lanvebex.vpm.config.boxes.editMods;

import java.beans.SimpleBeanInfo;

public class ModificationEditorBeanInfo extends SimpleBeanInfo {
	private Class beanClass;

	/** Creates new ModificationEditorBeanInfo */
	public ModificationEditorBeanInfo ()  {
		try {
			beanClass =
            Class.forName ("com.lanvebex.vpm.config.boxes.editMods.ModificationEditor");
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
