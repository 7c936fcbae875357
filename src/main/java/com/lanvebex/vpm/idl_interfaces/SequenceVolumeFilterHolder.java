/*
 * Streamable holder for a VolumeFilter array, letting the sequence be placed in an Any or returned
 * through a parameter. All encoding is delegated to SequenceVolumeFilterHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
* com/lanvebex/vpm/idl_interfaces/SequenceVolumeFilterHolder.java .
*/

public final class SequenceVolumeFilterHolder implements Streamable
{
  /**
   * Stays null after the no-argument constructor until _read assigns a decoded array.
   */
  public VolumeFilter value[] = null;

  public SequenceVolumeFilterHolder ()
  {
  }

  public SequenceVolumeFilterHolder (VolumeFilter[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = SequenceVolumeFilterHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    SequenceVolumeFilterHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return SequenceVolumeFilterHelper.type ();
  }

}
