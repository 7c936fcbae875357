/*
 * Wraps one NlsSpecExpression as a CORBA Streamable and hands all marshalling and the TypeCode to
 * NlsSpecExpressionHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsSpecExpressionHolder implements org.omg.CORBA.portable.Streamable{
    public NlsSpecExpressionHolder() {
        // Starts with a fresh struct instead of null, so value is never null after this
        // constructor.
        value = new NlsSpecExpression();
    }
    public NlsSpecExpressionHolder(NlsSpecExpression theNlsSpecExpression) {
        value = theNlsSpecExpression;
    }
    public NlsSpecExpression value;
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = NlsSpecExpressionHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        NlsSpecExpressionHelper.write(ostream,value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return NlsSpecExpressionHelper.type();
    }
}
