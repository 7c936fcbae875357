/*
 * Holds one ProjectFactoryIDL reference as a CORBA Streamable for out and inout arguments and Any
 * values; value is null until it is set or read, and marshalling is delegated to
 * ProjectFactoryIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class ProjectFactoryIDLHolder implements org.omg.CORBA.portable.Streamable{
    public ProjectFactoryIDL value;

    public ProjectFactoryIDLHolder () {
    }

    public ProjectFactoryIDLHolder (final ProjectFactoryIDL initialValue) {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream i) {
        value = ProjectFactoryIDLHelper.read(i);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream o) {
        ProjectFactoryIDLHelper.write(o,value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return ProjectFactoryIDLHelper.type();
    }

}
