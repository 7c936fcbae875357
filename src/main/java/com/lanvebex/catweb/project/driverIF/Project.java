/*
 * A project is both a graph macro box and a project task.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graph.GraphMacroBox;

public interface Project extends GraphMacroBox, ProjectTask {
}
