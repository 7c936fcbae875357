package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

/**
 * Wraps a Context as a Streamable for Any insertion or out parameters, starting from an empty
 * Context and delegating marshaling and the TypeCode to ContextHelper.
 */
final public class ContextHolder implements org.omg.CORBA.portable.Streamable {
    public Context value;

    public ContextHolder() { value = new Context(); }
    public ContextHolder(Context val) { value = val; }

    public void _read(org.omg.CORBA.portable.InputStream in) { value = ContextHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { ContextHelper.write(out, value); }
    public org.omg.CORBA.TypeCode _type() { return ContextHelper.type(); }
}
