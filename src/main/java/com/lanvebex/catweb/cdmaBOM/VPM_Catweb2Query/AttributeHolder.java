/*
 * Wraps an Attribute as a Streamable for Any insertion or out parameters, starting from an empty
 * Attribute and marshaling through AttributeHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

final public class AttributeHolder implements org.omg.CORBA.portable.Streamable {
    public Attribute value;

    public AttributeHolder() { value = new Attribute(); }
    public AttributeHolder(Attribute val) { value = val; }

    public void _read(org.omg.CORBA.portable.InputStream in) { value = AttributeHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { AttributeHelper.write(out, value); }
    public org.omg.CORBA.TypeCode _type() { return AttributeHelper.type(); }
}
