/*
 * Opens, lists and closes projects by name.
 */
package com.lanvebex.catweb.project.driverIF;

public interface ProjectFactory {
	Project openProject(String projectName);
	String[] getProjectList();
	void close(Project project);
}
