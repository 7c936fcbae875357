/*
 * Streamable wrapper that lets a ClientIDL travel as an out or inout parameter or inside an Any,
 * deferring to ClientIDLHelper for all streaming and for the TypeCode.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class ClientIDLHolder implements org.omg.CORBA.portable.Streamable {
    public ClientIDL value;

    /**
     * Starts with an empty ClientIDL rather than null, so value is usable before any _read.
     */
    public ClientIDLHolder() {value = new ClientIDL();}

    public ClientIDLHolder(ClientIDL initial) { value = initial; }

    public void _read(org.omg.CORBA.portable.InputStream __is) {
            value = ClientIDLHelper.read(__is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream __os) {
            ClientIDLHelper.write(__os,value);
    }

    public org.omg.CORBA.TypeCode _type() { 
        return ClientIDLHelper.type(); 
    }

}
