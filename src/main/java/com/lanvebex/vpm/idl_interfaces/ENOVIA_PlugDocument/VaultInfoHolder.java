/*
 * Streamable wrapper that lets a VaultInfo travel inside an Any or as a CORBA holder argument,
 * handing reading, writing and the TypeCode to VaultInfoHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

public final class VaultInfoHolder
        implements org.omg.CORBA.portable.Streamable {

    public VaultInfo value;

    /**
     * value is non-null right after construction.
     */
    public VaultInfoHolder() {
        value = new VaultInfo();
    }

    public VaultInfoHolder(VaultInfo initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = VaultInfoHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        VaultInfoHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return VaultInfoHelper.type();
    }
}
