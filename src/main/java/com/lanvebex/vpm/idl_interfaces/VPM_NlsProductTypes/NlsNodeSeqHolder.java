/*
 * Streamable holder for an NlsNode array, used by NlsNodeSeqHelper.insert; every method forwards
 * to NlsNodeSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * A sequence of NlsNodes.
 */
public final class NlsNodeSeqHolder
      implements org.omg.CORBA.portable.Streamable {
    public NlsNode value[];
    /**
     * value starts as null, so _write needs it to be assigned or read first.
     */
    public NlsNodeSeqHolder() {}
    public NlsNodeSeqHolder(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode[] initial) {
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = NlsNodeSeqHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        NlsNodeSeqHelper.write(out, value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return NlsNodeSeqHelper.type();
    }
}
