/*
 * Marshals arrays of Person references as an unbounded sequence whose element TypeCode comes from
 * PersonHelper. extract checks the sequence TypeCode before calling read. Both read and write wrap
 * the elements between an OrbixWeb array header and a closing array_marshal(false) call, and hand
 * each element to PersonHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * Helper for the unbounded Person reference sequence; each element is a reference and may be nil.
 */
public class PersonSeqHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, Person[] val)
  {
    any.insert_Streamable(new PersonSeqHolder(val));
  }

  public static Person[] extract(org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
     throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
           // Builds or reuses PersonHelper's cached interface TypeCode first, so both helpers
           // share the same element type.
           org.omg.CORBA.TypeCode _seq_type = PersonHelper.type();
            _type = 
        _orb().create_sequence_tc(0, _seq_type);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    return "IDL:VPM_PeopleOrg/PersonSeq:1.0";
  }


  public static Person[] read(org.omg.CORBA.portable.InputStream _in)
  {
     // Length comes from the header; each element is narrowed separately, so a wrong-typed element
     // throws BAD_PARAM.
     Person[] _sequence = new Person[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
    for(int i = 0; i < _sequence.length; i++)
     _sequence[ i] = PersonHelper.read(_in);
     _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return _sequence;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out,  Person[]  _sequence)
  {
     // A null array throws NullPointerException before anything is written, and an empty array
     // writes a header of length 0.
     _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),  _sequence.length);
    for(int i = 0; i < _sequence.length; i++)
     PersonHelper.write(_out,  _sequence[ i]);
     _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }
}
