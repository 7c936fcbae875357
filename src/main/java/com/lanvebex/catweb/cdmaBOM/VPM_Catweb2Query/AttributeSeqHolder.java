/*
 * Carries an Attribute array as a Streamable through AttributeSeqHelper; value starts null with
 * the no-argument constructor, and _read replaces it with a newly read array rather than filling
 * the old one.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

final public class AttributeSeqHolder implements org.omg.CORBA.portable.Streamable {
    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] value;

    public AttributeSeqHolder() {}
    public AttributeSeqHolder(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] val) { value = val; }

    public void _read(org.omg.CORBA.portable.InputStream in) { value = AttributeSeqHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { AttributeSeqHelper.write(out, value); }
    public org.omg.CORBA.TypeCode _type() { return AttributeSeqHelper.type(); }
}
