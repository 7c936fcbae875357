/*
 * Marshals arrays of PersonDetails as a CORBA sequence. type() wraps the PersonDetails struct
 * TypeCode in a sequence TypeCode and caches it. read and write frame the elements with an
 * OrbixWeb array header that carries the length, and each element is handled by
 * PersonDetailsHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class PersonDetailsSeqHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, PersonDetails[] val)
  {
    any.insert_Streamable(new PersonDetailsSeqHolder(val));
  }

  public static PersonDetails[] extract(org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
     throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
           // An element TypeCode that is itself cached by PersonDetailsHelper.
           org.omg.CORBA.TypeCode _seq_type = PersonDetailsHelper.type();
            // A bound of 0 marks the sequence as unbounded in CORBA.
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
    return "IDL:VPM_PeopleOrg/PersonDetailsSeq:1.0";
  }


  public static PersonDetails[] read(org.omg.CORBA.portable.InputStream _in)
  {
     // The length stored in the array header sizes the array; a header of 0 gives an empty array
     // and the loop does not run.
     PersonDetails[] _sequence = new PersonDetails[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
    for(int i = 0; i < _sequence.length; i++)
     _sequence[ i] = PersonDetailsHelper.read(_in);
     // Called after the elements in both read and write, so both directions bracket the elements
     // the same way.
     _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return _sequence;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out,  PersonDetails[]  _sequence)
  {
     // The header records the element count that read later uses to size its array; a null array
     // throws NullPointerException here.
     _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),  _sequence.length);
    for(int i = 0; i < _sequence.length; i++)
     PersonDetailsHelper.write(_out,  _sequence[ i]);
     _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }
}
