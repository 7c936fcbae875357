/*
 * Lists what a tied factory servant answers: the known project names, and opening one project by
 * name.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Operations of ProjectFactoryIDL, for implementations that are tied to the ORB through _tie_ProjectFactoryIDL.
 */
public interface _ProjectFactoryIDLOperations {
    String[] projectNames();
    ProjectIDL open(String projectName);
}
