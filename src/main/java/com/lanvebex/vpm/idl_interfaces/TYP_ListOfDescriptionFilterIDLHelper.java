/*
 * Marshals an unbounded list of DescriptionFilterIDL as a Java array, delegating each element to
 * DescriptionFilterIDLHelper. write frames the elements with an array header carrying the count
 * before them and an array_marshal call after them; read expects the same framing in the same
 * order. The sequence TypeCode wraps the element TypeCode and is built only once.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

/**
* com/lanvebex/vpm/idl_interfaces/TYP_ListOfDescriptionFilterIDLHelper.java .
*/

public class TYP_ListOfDescriptionFilterIDLHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any a, DescriptionFilterIDL[] that)
  {
    a.insert_Streamable (new TYP_ListOfDescriptionFilterIDLHolder (that));
  }

  public static DescriptionFilterIDL[] extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _tField = com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDLHelper.type ();
      // A bound of 0 puts no limit on the list length.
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
    return "IDL:TYP_ListOfDescriptionFilterIDL:1.0";
  }

  public static DescriptionFilterIDL[] read (org.omg.CORBA.portable.InputStream istream)
  {
    DescriptionFilterIDL value[] = null;
    // The count in the header sets the array size. A header of 0 gives an empty array, and only
    // the closing array_marshal call follows.
    int _len = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
    value = new DescriptionFilterIDL[_len];
    for (int __ = 0; __ < value.length; __++)
      value[__] = com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDLHelper.read (istream);
    _OrbixWeb.MarshalBuffer(istream).array_marshal (false);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, DescriptionFilterIDL[] value)
  {
    // Counts the elements before the header is written, because the header carries that count to
    // the reader.
    int _len = value.length;
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),_len);
    for (int __ = 0; __ < value.length; __++)
      com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDLHelper.write (ostream, value[__]);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal (false);
  }

}
