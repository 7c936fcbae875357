/*
 * Converts Reject exceptions to and from CORBA streams and Any values, and builds their exception
 * TypeCode once, on first request. write puts the repository id before the reason, and read skips
 * that id before reading the reason back, so the two must keep the same order.
 */
package com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage;

public class RejectHelper
{
  private static org.omg.CORBA.TypeCode _type = null;

  public static void insert (org.omg.CORBA.Any any, Reject object)
  {
    any.insert_Streamable(new RejectHolder(object));
  }

  public static Reject extract (org.omg.CORBA.Any any)
  {
    // extract compares the Any's TypeCode with this exception's before reading, so an Any holding
    // another type raises BAD_TYPECODE instead of being misread.
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
      members[0] = new org.omg.CORBA.StructMember("reason", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      _type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "Reject", members);
    }

    return _type;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static java.lang.String id ()
  {
    return "IDL:AnalyseModelIDL/Reject:1.0";
  }

  public static Reject read (org.omg.CORBA.portable.InputStream is)
  {
    is.read_string(); // read exception id
    Reject s = new Reject();
    s.reason = is.read_string();
    return s;
  }

  public static void write (org.omg.CORBA.portable.OutputStream outs, Reject s)
  {
    outs.write_string(id());
    outs.write_string(s.reason);
  }
}
