package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Streamable wrapper that carries an ANDExpression inside an Any. It hands reading, writing and
 * its TypeCode to ANDExpressionHelper.
 */
public final class ANDExpressionHolder implements org.omg.CORBA.portable.Streamable {
  public ANDExpression value;

  public ANDExpressionHolder() {
    // Starts from an empty expression whose normalValues is still null.
    this.value = new ANDExpression();
  }

  public ANDExpressionHolder(ANDExpression value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    this.value = ANDExpressionHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    ANDExpressionHelper.write(o,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return ANDExpressionHelper.type();
  }

}
