/*
 * Wraps an AttributeFilter as a Streamable so it can travel in an Any or as an out parameter,
 * delegating marshaling and the TypeCode to AttributeFilterHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

final public class AttributeFilterHolder implements org.omg.CORBA.portable.Streamable {
    public AttributeFilter value;

    public AttributeFilterHolder() { value = new AttributeFilter(); }
    public AttributeFilterHolder(AttributeFilter val) { value = val; }

    public void _read(org.omg.CORBA.portable.InputStream in) { value = AttributeFilterHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { AttributeFilterHelper.write(out, value); }
    public org.omg.CORBA.TypeCode _type() { return AttributeFilterHelper.type(); }
}
