/*
 * Converts GeneralPredicate values to and from CORBA streams and Any values using a five-member
 * struct TypeCode. On the wire the fields are FirstPredicateType, FirstPredicate, Operator,
 * SecondPredicateType and SecondPredicate, in that order: string, any, string, string, any. insert
 * hands a GeneralPredicateHolder to the Any, so encoding goes through write. extract refuses an
 * Any whose TypeCode differs from type() and then decodes with read. The TypeCode is built once
 * and kept in a static field.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

/**
* com/lanvebex/vpm/idl_interfaces/GeneralPredicateHelper.java .
* IDL de prédicat général
*/

public class GeneralPredicateHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any a, GeneralPredicate that)
  {
    a.insert_Streamable (new GeneralPredicateHolder (that));
  }

  public static GeneralPredicate extract (org.omg.CORBA.Any a)
  {
    // TypeCode equality compares the whole struct description, so an Any built from another struct
    // is refused before decoding starts.
    if (!a.type ().equal (type ()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read (a.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
        // Five slots, one per GeneralPredicate field, filled in the same order that read and write
        // use.
        org.omg.CORBA.StructMember _members0[] = new org.omg.CORBA.StructMember[5];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // Each member takes a primitive TypeCode from the default ORB: tk_string for the two
          // type names and the operator, tk_any for the two operands.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
          _members0[0] = new org.omg.CORBA.StructMember (
            "FirstPredicateType",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any);
          _members0[1] = new org.omg.CORBA.StructMember (
            "FirstPredicate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
          _members0[2] = new org.omg.CORBA.StructMember (
            "Operator",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
          _members0[3] = new org.omg.CORBA.StructMember (
            "SecondPredicateType",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any);
          _members0[4] = new org.omg.CORBA.StructMember (
            "SecondPredicate",
            _tcOf_members0,
            null);
          // The repository id from id() identifies the struct, and GeneralPredicate is its simple
          // name.
          _type = org.omg.CORBA.ORB.init ().create_struct_tc (GeneralPredicateHelper.id (), "GeneralPredicate", _members0);
    }
    return _type;
  }

  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id ()
  {
    return "IDL:GeneralPredicate:1.0";
  }

  public static GeneralPredicate read (org.omg.CORBA.portable.InputStream istream)
  {
    // Fields are filled strictly in stream order. Strings and Any values are decoded one after
    // another, so reading them in another order would assign bytes to the wrong fields.
    GeneralPredicate value = new GeneralPredicate ();
    value.FirstPredicateType = istream.read_string ();
    value.FirstPredicate = istream.read_any ();
    value.Operator = istream.read_string ();
    value.SecondPredicateType = istream.read_string ();
    value.SecondPredicate = istream.read_any ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, GeneralPredicate value)
  {
    // Mirrors read exactly: each write_string or write_any here matches the read call at the same
    // position there.
    ostream.write_string (value.FirstPredicateType);
    ostream.write_any (value.FirstPredicate);
    ostream.write_string (value.Operator);
    ostream.write_string (value.SecondPredicateType);
    ostream.write_any (value.SecondPredicate);
  }

}
