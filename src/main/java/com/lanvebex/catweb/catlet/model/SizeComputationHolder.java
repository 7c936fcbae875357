/*
 * Lets SizeComputation travel in an Any or as an out or inout parameter, deferring encoding and
 * the enum type code to SizeComputationHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * value is null until it is set or read.
 */
public final class SizeComputationHolder implements Streamable {
  public SizeComputation value;

  public SizeComputationHolder() { }

  public SizeComputationHolder(SizeComputation initialValue) {
    value = initialValue;
  }

  public void _read(InputStream i) {
    // Because read goes through from_int, an ordinal outside 0 to 2 arrives as IT_ENUM_MAX.
    value = SizeComputationHelper.read(i);
  }

  /**
   * A null value fails here.
   */
  public void _write(OutputStream o) {
    SizeComputationHelper.write(o, value);
  }

  public TypeCode _type() {
    // This is the enum type code that an Any holding this holder reports.
    return SizeComputationHelper.type();
  }
}
