/*
 * Streamable holder for an AttributeFilterIDL array, letting the list travel in an Any or through
 * a parameter. Encoding and the TypeCode come from TYP_ListOfAttributeFilterIDLHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
* com/lanvebex/vpm/idl_interfaces/TYP_ListOfAttributeFilterIDLHolder.java .
*/

public final class TYP_ListOfAttributeFilterIDLHolder implements Streamable
{
  /**
   * Null after the no-argument constructor until _read or the other constructor supplies an array.
   */
  public AttributeFilterIDL value[] = null;

  public TYP_ListOfAttributeFilterIDLHolder ()
  {
  }

  public TYP_ListOfAttributeFilterIDLHolder (AttributeFilterIDL[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = TYP_ListOfAttributeFilterIDLHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    TYP_ListOfAttributeFilterIDLHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return TYP_ListOfAttributeFilterIDLHelper.type ();
  }

}
