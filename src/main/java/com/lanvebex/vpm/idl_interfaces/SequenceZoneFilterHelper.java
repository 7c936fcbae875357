/*
 * Marshals an unbounded sequence of ZoneFilter as a Java array, delegating each element to
 * ZoneFilterHelper. Both directions bracket the element loop the same way: an array header with
 * the count first, then the elements, then array_marshal. The sequence TypeCode wraps
 * ZoneFilterHelper.type() and is built only on the first call.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

/**
* com/lanvebex/vpm/idl_interfaces/SequenceZoneFilterHelper.java .
*/

public class SequenceZoneFilterHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any a, ZoneFilter[] that)
  {
    a.insert_Streamable (new SequenceZoneFilterHolder (that));
  }

  public static ZoneFilter[] extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _tField = com.lanvebex.vpm.idl_interfaces.ZoneFilterHelper.type ();
      // Bound 0 means no upper limit on the number of ZoneFilter elements.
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
    return "IDL:SequenceZoneFilter:1.0";
  }

  public static ZoneFilter[] read (org.omg.CORBA.portable.InputStream istream)
  {
    ZoneFilter value[] = null;
    // The count from the header sizes the array. A count of 0 yields an empty array and skips the
    // loop entirely.
    int _len = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
    value = new ZoneFilter[_len];
    for (int __ = 0; __ < value.length; __++)
      value[__] = com.lanvebex.vpm.idl_interfaces.ZoneFilterHelper.read (istream);
    _OrbixWeb.MarshalBuffer(istream).array_marshal (false);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ZoneFilter[] value)
  {
    // The length written into the header must equal the number of elements the loop then writes,
    // because read allocates exactly that many slots.
    int _len = value.length;
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),_len);
    for (int __ = 0; __ < value.length; __++)
      com.lanvebex.vpm.idl_interfaces.ZoneFilterHelper.write (ostream, value[__]);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal (false);
  }

}
