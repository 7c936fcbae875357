/*
 * Holds a Classicvpm1_MatrixFactory reference in a mutable public field for use as an out or inout
 * argument. Streaming and the TypeCode are handed to Classicvpm1_MatrixFactoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_MatrixFactoryHolder implements Streamable
{
  public Classicvpm1_MatrixFactory value;

  public Classicvpm1_MatrixFactoryHolder() { }

  public Classicvpm1_MatrixFactoryHolder( Classicvpm1_MatrixFactory initial )
    { value = initial; }

  public void _read( InputStream i )
    { value = Classicvpm1_MatrixFactoryHelper.read(i); }

  public void _write( OutputStream o)
    { Classicvpm1_MatrixFactoryHelper.write(o,value); }

  public TypeCode _type()
    { return Classicvpm1_MatrixFactoryHelper.type(); }

}
