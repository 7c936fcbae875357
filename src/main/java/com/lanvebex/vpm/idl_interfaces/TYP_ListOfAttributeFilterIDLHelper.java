/*
 * Marshals an unbounded list of AttributeFilterIDL as a Java array, each element handled by
 * AttributeFilterIDLHelper. Writing puts an array header with the length, then the elements, then
 * an array_marshal call; reading takes the same steps in the same order. The sequence TypeCode is
 * derived from AttributeFilterIDLHelper.type() on first use and then cached.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

/**
* com/lanvebex/vpm/idl_interfaces/TYP_ListOfAttributeFilterIDLHelper.java .
*/

public class TYP_ListOfAttributeFilterIDLHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any a, AttributeFilterIDL[] that)
  {
    a.insert_Streamable (new TYP_ListOfAttributeFilterIDLHolder (that));
  }

  public static AttributeFilterIDL[] extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _tField = com.lanvebex.vpm.idl_interfaces.AttributeFilterIDLHelper.type ();
      // A bound of 0 makes this an unbounded sequence of AttributeFilterIDL.
      _type = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tField);
    }
    return _type;
  }

  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id ()
  {
    return "IDL:TYP_ListOfAttributeFilterIDL:1.0";
  }

  public static AttributeFilterIDL[] read (org.omg.CORBA.portable.InputStream istream)
  {
    AttributeFilterIDL value[] = null;
    // The header returns the element count. For example, a count of 2 produces a two-element array
    // decoded by two AttributeFilterIDLHelper.read calls.
    int _len = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
    value = new AttributeFilterIDL[_len];
    for (int __ = 0; __ < value.length; __++)
      value[__] = com.lanvebex.vpm.idl_interfaces.AttributeFilterIDLHelper.read (istream);
    _OrbixWeb.MarshalBuffer(istream).array_marshal (false);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, AttributeFilterIDL[] value)
  {
    // The length is read from the array first, and that count goes into the header. The loop then
    // writes exactly that many elements, matching what read expects.
    int _len = value.length;
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),_len);
    for (int __ = 0; __ < value.length; __++)
      com.lanvebex.vpm.idl_interfaces.AttributeFilterIDLHelper.write (ostream, value[__]);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal (false);
  }

}
