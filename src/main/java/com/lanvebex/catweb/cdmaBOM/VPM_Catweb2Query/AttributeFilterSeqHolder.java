/*
 * Wraps an AttributeFilter array as a Streamable through AttributeFilterSeqHelper; the no-argument
 * constructor leaves value null, so value must be set before _write.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

final public class AttributeFilterSeqHolder implements org.omg.CORBA.portable.Streamable {
    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter[] value;

    public AttributeFilterSeqHolder() {}
    public AttributeFilterSeqHolder(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter[] val) { value = val; }

    public void _read(org.omg.CORBA.portable.InputStream in) { value = AttributeFilterSeqHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { AttributeFilterSeqHelper.write(out, value); }
    public org.omg.CORBA.TypeCode _type() { return AttributeFilterSeqHelper.type(); }
}
