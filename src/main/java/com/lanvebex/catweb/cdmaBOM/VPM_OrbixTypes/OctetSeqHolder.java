/*
 * Lets a byte array be passed as a Streamable. _read replaces value with a new array from
 * OctetSeqHelper.read, and _write and _type delegate to the same helper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes;

/**
 * Holder so a byte[] can be used where a Streamable is required, such as Any insertion or out
 * parameters.
 */
public final class OctetSeqHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null until set or read; writing while null fails in the helper.
     */
    public byte[] value;

    public OctetSeqHolder() {
        this.value = null;
    }

    public OctetSeqHolder(byte[] _that) {
        this.value = _that;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // Any previous array is dropped, not reused.
        this.value = OctetSeqHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        OctetSeqHelper.write(ostream, this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return OctetSeqHelper.type();
    }
}
