/*
 * Wraps an NLSNode as a CORBA Streamable, which NLSNodeHelper.insert uses to put a node into an
 * Any. All marshalling goes through NLSNodeHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public final class NLSNodeHolder implements org.omg.CORBA.portable.Streamable{
    public NLSNode value;

    /**
     * The default value is an empty node whose fields are all null.
     */
    public NLSNodeHolder() {
    	value = new NLSNode();
    }

    public NLSNodeHolder(NLSNode value) {
    	this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
    	this.value = NLSNodeHelper.read( in );
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        NLSNodeHelper.write( out, value );
    }

    public org.omg.CORBA.TypeCode _type() {
        return NLSNodeHelper.type();
    }
}
