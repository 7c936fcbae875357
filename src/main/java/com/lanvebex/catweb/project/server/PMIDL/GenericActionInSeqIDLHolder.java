/*
 * Holds a GenericActionIDL array as a CORBA Streamable for out and inout arguments and Any values;
 * value starts null and must be set before _write, since the helper reads its length.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class GenericActionInSeqIDLHolder implements org.omg.CORBA.portable.Streamable{
    public GenericActionIDL value[];

    public GenericActionInSeqIDLHolder () {
    }

    public GenericActionInSeqIDLHolder (final GenericActionIDL[] initialValue) {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream i) {
        value = GenericActionInSeqIDLHelper.read(i);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream o) {
        GenericActionInSeqIDLHelper.write(o,value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return GenericActionInSeqIDLHelper.type();
    }

}
