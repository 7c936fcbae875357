/*
 * Streamable holder for an NlsXNode array, created by NlsXNodeSeqHelper.insert; marshaling and the
 * TypeCode come from NlsXNodeSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * A sequence of NlsXNodes.
 */
public final class NlsXNodeSeqHolder
      implements org.omg.CORBA.portable.Streamable {
    public NlsXNode value[];
    /**
     * The no-argument form leaves value null until it is assigned or _read runs.
     */
    public NlsXNodeSeqHolder() {}
    public NlsXNodeSeqHolder(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] initial) {
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = NlsXNodeSeqHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        NlsXNodeSeqHelper.write(out, value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return NlsXNodeSeqHelper.type();
    }
}
