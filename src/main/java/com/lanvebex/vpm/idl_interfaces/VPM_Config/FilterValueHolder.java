/*
 * Wraps a FilterValue as a CORBA Streamable so it can be inserted into an Any, and hands
 * marshalling and the TypeCode to FilterValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FilterValueHolder implements Streamable
{
  public FilterValue value;

  public FilterValueHolder ()
  {
    this.value = new FilterValue ();
  }

  public FilterValueHolder (FilterValue initial)
  {
    this.value = initial;
  }

  public void _read (InputStream input)
  {
    this.value = FilterValueHelper.read (input);
  }

  public void _write (OutputStream output)
  {
    FilterValueHelper.write (output, this.value);
  }

  public TypeCode _type ()
  {
    return FilterValueHelper.type ();
  }
}
