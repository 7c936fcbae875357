/*
 * Streamable holder for a DescriptionFilterIDL array, used to put the list into an Any or carry it
 * in a parameter. All encoding is delegated to TYP_ListOfDescriptionFilterIDLHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
* com/lanvebex/vpm/idl_interfaces/TYP_ListOfDescriptionFilterIDLHolder.java .
*/

public final class TYP_ListOfDescriptionFilterIDLHolder implements Streamable
{
  /**
   * Remains null after the no-argument constructor until _read assigns a decoded array.
   */
  public DescriptionFilterIDL value[] = null;

  public TYP_ListOfDescriptionFilterIDLHolder ()
  {
  }

  public TYP_ListOfDescriptionFilterIDLHolder (DescriptionFilterIDL[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = TYP_ListOfDescriptionFilterIDLHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    TYP_ListOfDescriptionFilterIDLHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return TYP_ListOfDescriptionFilterIDLHelper.type ();
  }

}
