/*
 * Status that can be shown as text and parsed back from it.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graph.GraphStatus;

public interface ProjectStatus extends GraphStatus {
	String getText();
	ProjectStatus parse(String str);
}
