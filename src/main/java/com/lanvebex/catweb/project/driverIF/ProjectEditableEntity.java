/*
 * Entity whose attributes a dialog can set by name.
 */
package com.lanvebex.catweb.project.driverIF;

public interface ProjectEditableEntity {
	void setAttribute(String attributeName, Object value);
	boolean useDefaultDialogEditor();
}
