/*
 * Marshals Scene3DFormat as a CORBA enum, writing it as its int value in an IDL long. type()
 * caches an enum type code that lists the member names in ordinal order. extract checks an Any
 * against that code before reading.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class Scene3DFormatHelper
{
  public Scene3DFormatHelper() { }
  public static void insert(Any a, Scene3DFormat that) {
    a.insert_Streamable(new Scene3DFormatHolder(that));
  }
  public static Scene3DFormat extract(Any a) {
    if(!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }
  private static TypeCode _type = null;
  public static TypeCode type() {
    if(_type == null) {
      // The array position of each name must equal the int constant in Scene3DFormat: compressed
      // is 0 and cgr is 1.
      String _members[] = new String[2];
      _members[0] = "compressed";
      _members[1] = "cgr";
      _type = ORB.init().create_enum_tc(id(), "Scene3DFormat", _members);
    }
    return _type;
  }
  public static ORB _orb() {
    return ORB.init();
  }
  public static String id() {
    return "IDL:Scene3DFormat:1.0";
  }
  /**
   * The long read from the stream goes through from_int, so an unknown number becomes IT_ENUM_MAX
   * instead of failing.
   */
  public static Scene3DFormat read(org.omg.CORBA.portable.InputStream _is) {
    return Scene3DFormat.from_int(_is.read_long());
  }
  /**
   * Writes the int code. IT_ENUM_MAX would be written as Integer.MAX_VALUE.
   */
  public static void write(org.omg.CORBA.portable.OutputStream _os, Scene3DFormat _s) {
    _os.write_long(_s.value());
  }
}
