/*
 * Streamable wrapper around a BObjectKey array, used by BObjectKeySeqHelper.insert to put the
 * array into an Any; reading, writing and the TypeCode all come from BObjectKeySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * A sequence of BObjectKeys.
 */
public final class BObjectKeySeqHolder
      implements org.omg.CORBA.portable.Streamable {
    public BObjectKey value[];
    /**
     * Leaves value null, so set it or call _read before _write.
     */
    public BObjectKeySeqHolder() {}
    public BObjectKeySeqHolder(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] initial) {
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = BObjectKeySeqHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        BObjectKeySeqHelper.write(out, value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return BObjectKeySeqHelper.type();
    }
}
