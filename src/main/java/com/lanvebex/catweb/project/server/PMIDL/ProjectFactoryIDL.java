/*
 * Declares the remote factory that lists project names and opens a project by name.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public interface ProjectFactoryIDL extends org.omg.CORBA.Object {
  java.lang.String[] projectNames();
  com.lanvebex.catweb.project.server.PMIDL.ProjectIDL open (final java.lang.String projectName);

  java.lang.Object _deref ();
}
