/*
 * Holds one ProjectDefinitionIDL as a CORBA Streamable for out and inout arguments and Any values;
 * the no-argument constructor starts with a struct whose fields are all null, and _read replaces
 * it with a new object from ProjectDefinitionIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class ProjectDefinitionIDLHolder implements org.omg.CORBA.portable.Streamable{
    public ProjectDefinitionIDL value;

    public ProjectDefinitionIDLHolder () {
        value = new ProjectDefinitionIDL();
    }

    public ProjectDefinitionIDLHolder (final ProjectDefinitionIDL initialValue) {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream i) {
        value = ProjectDefinitionIDLHelper.read(i);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream o) {
        ProjectDefinitionIDLHelper.write(o,value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return ProjectDefinitionIDLHelper.type();
    }

}
