package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Streamable wrapper for an ANDExpression array, created by ANDExpressionSeqHelper.insert. Its
 * read, write and TypeCode go back to that helper.
 */
public final class ANDExpressionSeqHolder implements org.omg.CORBA.portable.Streamable {
  public ANDExpression[] value;

  /**
   * Leaves value null, so a _write before a value is set would throw on the array length.
   */
  public ANDExpressionSeqHolder() {
  }

  public ANDExpressionSeqHolder(ANDExpression[] value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    this.value = ANDExpressionSeqHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    ANDExpressionSeqHelper.write(o,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return ANDExpressionSeqHelper.type();
  }

}
