/*
 * Holds a GenericActionIDL array as a CORBA Streamable for out and inout arguments and Any values;
 * value starts null, and reading, writing and the TypeCode all come from
 * GenericActionSeqIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class GenericActionSeqIDLHolder implements org.omg.CORBA.portable.Streamable{
    public GenericActionIDL value[];

    public GenericActionSeqIDLHolder () {
    }

    public GenericActionSeqIDLHolder (final GenericActionIDL[] initialValue) {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream i) {
        value = GenericActionSeqIDLHelper.read(i);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream o) {
        GenericActionSeqIDLHelper.write(o,value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return GenericActionSeqIDLHelper.type();
    }

}
