/*
 * Marshals LineORB as a CORBA struct of four doubles. insert wraps the value in LineORBHolder, and
 * extract checks the Any's type code against type() before calling read. read and write move x1,
 * y1, x2 and y2 in that order with no length header, so one line takes four doubles on the stream.
 * type() builds the struct type code once, named by id(), and caches it in _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class LineORBHelper
{
  public LineORBHelper() { }

  public static void insert(Any a, LineORB that) {
    a.insert_Streamable(new LineORBHolder(that));
  }

  public static LineORB extract(Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // type member
      StructMember[] memberArray = new StructMember[4];
      // The member order here must match the order that read and write use, or the type code will
      // describe the fields wrongly.
      memberArray[0] = new StructMember("x1", org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
      memberArray[1] = new StructMember("y1", org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
      memberArray[2] = new StructMember("x2", org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
      memberArray[3] = new StructMember("y2", org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
      _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "LineORB", memberArray);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:LineORB:1.0";
  }

  public static LineORB read(org.omg.CORBA.portable.InputStream istream) {
    // Always returns a new LineORB, with the fields filled in the order they were written.
    LineORB value = new LineORB();
    value.x1 = istream.read_double();
    value.y1 = istream.read_double();
    value.x2 = istream.read_double();
    value.y2 = istream.read_double();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, LineORB value) {
    ostream.write_double(value.x1);
    ostream.write_double(value.y1);
    ostream.write_double(value.x2);
    ostream.write_double(value.y2);
  }

  private static TypeCode _type;

}   // class LineORBHelper
