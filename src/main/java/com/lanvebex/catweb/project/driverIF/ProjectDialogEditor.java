/*
 * Registration point for listeners told about edits made in a project dialog.
 */
package com.lanvebex.catweb.project.driverIF;

public interface ProjectDialogEditor {
	void addProjectEditorListener(ProjectEditorListener listener);
	void removeProjectEditorListener(ProjectEditorListener listener);
}
