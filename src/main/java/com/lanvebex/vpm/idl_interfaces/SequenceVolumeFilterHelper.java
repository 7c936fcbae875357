/*
 * Marshals an unbounded sequence of VolumeFilter as a Java array, encoding each element with
 * VolumeFilterHelper. write emits an array header carrying the length, then every element, then an
 * array_marshal call. read consumes the same three steps in the same order. The sequence TypeCode
 * is derived once from VolumeFilterHelper.type() and cached.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

/**
* com/lanvebex/vpm/idl_interfaces/SequenceVolumeFilterHelper.java .
*/

public class SequenceVolumeFilterHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any a, VolumeFilter[] that)
  {
    a.insert_Streamable (new SequenceVolumeFilterHolder (that));
  }

  public static VolumeFilter[] extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _tField = com.lanvebex.vpm.idl_interfaces.VolumeFilterHelper.type ();
      // A bound of 0 makes the sequence unbounded, so a sequence of any length matches this
      // TypeCode.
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
    return "IDL:SequenceVolumeFilter:1.0";
  }

  public static VolumeFilter[] read (org.omg.CORBA.portable.InputStream istream)
  {
    VolumeFilter value[] = null;
    // The header gives the element count. For example, a count of 3 creates a three-slot array
    // that three VolumeFilterHelper.read calls fill.
    int _len = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
    value = new VolumeFilter[_len];
    for (int __ = 0; __ < value.length; __++)
      value[__] = com.lanvebex.vpm.idl_interfaces.VolumeFilterHelper.read (istream);
    _OrbixWeb.MarshalBuffer(istream).array_marshal (false);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, VolumeFilter[] value)
  {
    // The array length is taken before anything is written. An empty array produces a header with
    // length 0 and no element data.
    int _len = value.length;
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),_len);
    for (int __ = 0; __ < value.length; __++)
      com.lanvebex.vpm.idl_interfaces.VolumeFilterHelper.write (ostream, value[__]);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal (false);
  }

}
