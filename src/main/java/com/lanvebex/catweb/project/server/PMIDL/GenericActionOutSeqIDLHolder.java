/*
 * Holds a GenericActionIDL array as a CORBA Streamable for out and inout arguments and Any values;
 * value starts null and must be set before _write, because the helper writes its length first.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class GenericActionOutSeqIDLHolder implements org.omg.CORBA.portable.Streamable{
    public GenericActionIDL value[];

    public GenericActionOutSeqIDLHolder () {
    }

    public GenericActionOutSeqIDLHolder (final GenericActionIDL[] initialValue) {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream i) {
        value = GenericActionOutSeqIDLHelper.read(i);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream o) {
        GenericActionOutSeqIDLHelper.write(o,value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return GenericActionOutSeqIDLHelper.type();
    }

}
