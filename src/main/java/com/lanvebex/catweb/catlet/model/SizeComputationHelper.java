/*
 * Marshals SizeComputation values as CORBA enums. write sends the ordinal as a long, and read maps
 * it back through from_int. insert and extract move values in and out of an Any by way of
 * SizeComputationHolder, and the enum type code is built on first use and then reused.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class SizeComputationHelper
{
  public SizeComputationHelper() { }
  public static void insert(Any a, SizeComputation that) {
    // Wrapping the value in a holder lets the Any take its type code from type().
    a.insert_Streamable(new SizeComputationHolder(that));
  }
  /**
   * The type code check comes first, so a mismatched Any fails with BAD_TYPECODE.
   */
  public static SizeComputation extract(Any a) {
    if(!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    // The value is decoded from the Any's own stream with the same read that is used for requests.
    return read(a.create_input_stream());
  }
  /**
   * type() builds this lazily and caches it; the null check is not synchronized, so first calls
   * racing each other may each build an equal type code, and either one is kept.
   */
  private static TypeCode _type = null;
  public static TypeCode type() {
    if(_type == null) {
      // The array index of each name is the ordinal used on the wire; reordering it changes the
      // meaning of the values sent.
      String _members[] = new String[3];
      _members[0] = "BROWSING";
      _members[1] = "EDITION";
      _members[2] = "DECLARATIVE";
      _type = ORB.init().create_enum_tc(id(), "SizeComputation", _members);
    }
    return _type;
  }
  public static ORB _orb() {
    return ORB.init();
  }
  public static String id() {
    return "IDL:SizeComputation:1.0";
  }
  /**
   * An unknown ordinal from a peer becomes IT_ENUM_MAX instead of throwing.
   */
  public static SizeComputation read(org.omg.CORBA.portable.InputStream _is) {
    return SizeComputation.from_int(_is.read_long());
  }
  public static void write(org.omg.CORBA.portable.OutputStream _os, SizeComputation _s) {
    // Sends the ordinal, so BROWSING goes out as 0 and DECLARATIVE as 2; a null _s throws
    // NullPointerException when value() is called.
    _os.write_long(_s.value());
  }
}
