/*
 * Marshals the two-field GeneralFilter struct (a string Type followed by an Any SimpleFilter) to
 * and from CORBA streams and Any values. insert wraps the value in a GeneralFilterHolder, so the
 * Any encodes it through write. extract checks the Any's TypeCode against type() before decoding
 * with read. read, write and the member list built in type() all keep the same field order, and
 * that order is the layout on the wire.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

/**
* com/lanvebex/vpm/idl_interfaces/GeneralFilterHelper.java .
* IDL générique pour unifier les différents filtres
*/

public class GeneralFilterHelper
{
  /**
   * Struct TypeCode built by the first call to type() and returned unchanged on every later call.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any a, GeneralFilter that)
  {
    a.insert_Streamable (new GeneralFilterHolder (that));
  }

  public static GeneralFilter extract (org.omg.CORBA.Any a)
  {
    // An Any holding anything other than this struct, a plain string for example, is refused with
    // BAD_TYPECODE before any byte is read.
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
        org.omg.CORBA.StructMember _members0[] = new org.omg.CORBA.StructMember[2];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
          _members0[0] = new org.omg.CORBA.StructMember (
            "Type",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any);
          _members0[1] = new org.omg.CORBA.StructMember (
            "SimpleFilter",
            _tcOf_members0,
            null);
          // The members are listed in the order read and write stream them, so the TypeCode
          // describes the same layout the streams produce.
          _type = org.omg.CORBA.ORB.init ().create_struct_tc (GeneralFilterHelper.id (), "GeneralFilter", _members0);
    }
    return _type;
  }

  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id ()
  {
    return "IDL:GeneralFilter:1.0";
  }

  public static GeneralFilter read (org.omg.CORBA.portable.InputStream istream)
  {
    GeneralFilter value = new GeneralFilter ();
    value.Type = istream.read_string ();
    value.SimpleFilter = istream.read_any ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, GeneralFilter value)
  {
    ostream.write_string (value.Type);
    ostream.write_any (value.SimpleFilter);
  }

}
