/*
 * Callback for attribute changes reported by a project dialog.
 */
package com.lanvebex.catweb.project.driverIF;

public interface ProjectEditorListener {
	void ProjectValueChanged(ProjectEditorEvent event);
}
