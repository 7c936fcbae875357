/*
 * Streamable holder for a ZoneFilter array, through which the sequence can go into an Any or an
 * out parameter. Encoding is handled by SequenceZoneFilterHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
* com/lanvebex/vpm/idl_interfaces/SequenceZoneFilterHolder.java .
*/

public final class SequenceZoneFilterHolder implements Streamable
{
  /**
   * Null until set by the constructor argument or by _read.
   */
  public ZoneFilter value[] = null;

  public SequenceZoneFilterHolder ()
  {
  }

  public SequenceZoneFilterHolder (ZoneFilter[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = SequenceZoneFilterHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    SequenceZoneFilterHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return SequenceZoneFilterHelper.type ();
  }

}
