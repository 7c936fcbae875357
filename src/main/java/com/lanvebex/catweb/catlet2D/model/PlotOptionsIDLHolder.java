/*
 * Carries a PlotOptionsIDL through Any values and out or inout parameters. All encoding is handed
 * to PlotOptionsIDLHelper, so the holder and the helper share one wire layout.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for PlotOptionsIDL out and inout parameters; the no-argument constructor supplies a
 * zeroed struct so value is never null before reading.
 */
public final class PlotOptionsIDLHolder implements Streamable {
  public PlotOptionsIDL value;

  public PlotOptionsIDLHolder() {
    value = new PlotOptionsIDL();
  }

  /**
   * The given reference is stored as is, without a copy, so later changes by the caller show up in
   * the holder.
   */
  public PlotOptionsIDLHolder(PlotOptionsIDL initialValue) {
    value = initialValue;
  }

  public void _read(InputStream i) {
    // This replaces value with the new struct that read builds, and leaves the old one untouched.
    value = PlotOptionsIDLHelper.read(i);
  }

  /**
   * Writes whatever value holds, so a null value fails here.
   */
  public void _write(OutputStream o) {
    PlotOptionsIDLHelper.write(o, value);
  }

  public TypeCode _type() {
    return PlotOptionsIDLHelper.type();
  }
}
