/*
 * Wraps one SpecExpression as a CORBA Streamable and hands all marshalling and the TypeCode to
 * SpecExpressionHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class SpecExpressionHolder implements org.omg.CORBA.portable.Streamable{
    public SpecExpressionHolder() {
        // Starts with a fresh struct, so value is non-null until a caller or _read replaces it.
        value = new SpecExpression();
    }
    public SpecExpressionHolder(SpecExpression theSpecExpression) {
        value = theSpecExpression;
    }
    public SpecExpression value;
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = SpecExpressionHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        SpecExpressionHelper.write(ostream,value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return SpecExpressionHelper.type();
    }
}
