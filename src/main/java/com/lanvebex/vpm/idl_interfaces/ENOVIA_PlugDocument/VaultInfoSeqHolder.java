/*
 * Streamable wrapper for a VaultInfo array that hands all work to VaultInfoSeqHelper; unlike
 * VaultInfoHolder, the no-argument constructor leaves value null, so it must be set or read before
 * _write.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

public final class VaultInfoSeqHolder
        implements org.omg.CORBA.portable.Streamable {

    public VaultInfo[] value;

    public VaultInfoSeqHolder() {
    }

    public VaultInfoSeqHolder(VaultInfo[] initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = VaultInfoSeqHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        VaultInfoSeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return VaultInfoSeqHelper.type();
    }
}
