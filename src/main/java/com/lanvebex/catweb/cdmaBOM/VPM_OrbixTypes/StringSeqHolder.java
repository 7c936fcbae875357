/*
 * Carries a String array as a Streamable. _read replaces value with a new array from
 * StringSeqHelper.read, and _write and _type delegate to the same helper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes;

/**
 * Holder wrapping a String[] as a Streamable for Any insertion and out parameters.
 */
public final class StringSeqHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null until set or read; writing while null fails in the helper.
     */
    public String[] value;

    public StringSeqHolder() {
        this.value = null;
    }

    public StringSeqHolder(String[] _that) {
        this.value = _that;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // Any previous array is dropped, not filled in place.
        this.value = StringSeqHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        StringSeqHelper.write(ostream, this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return StringSeqHelper.type();
    }
}
