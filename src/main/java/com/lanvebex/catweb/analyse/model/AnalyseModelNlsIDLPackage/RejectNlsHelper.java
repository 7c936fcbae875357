/*
 * Converts RejectNls exceptions to and from CORBA streams and Any values, and builds their
 * exception TypeCode once, on first request. The reason is streamed through NlsStringHelper, so
 * its wire layout and member type come from that helper. write puts the repository id before the
 * reason, and read skips that id first, so both must keep the same order.
 */
package com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage;

public class RejectNlsHelper
{
  private static org.omg.CORBA.TypeCode _type = null;

  public static void insert (org.omg.CORBA.Any any, RejectNls object)
  {
    any.insert_Streamable(new RejectNlsHolder(object));
  }

  public static RejectNls extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
      members[0] = new org.omg.CORBA.StructMember("reason", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
      _type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "RejectNls", members);
    }

    return _type;
  }

  public static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static java.lang.String id ()
  {
    return "IDL:AnalyseModelNlsIDL/RejectNls:1.0";
  }

  public static RejectNls read (org.omg.CORBA.portable.InputStream is)
  {
    // The id is read and discarded without being checked against id().
    is.read_string(); // read exception id
    RejectNls s = new RejectNls();
    s.reason = com.lanvebex.catweb.base.util.NlsStringHelper.read(is);
    return s;
  }

  public static void write (org.omg.CORBA.portable.OutputStream outs, RejectNls s)
  {
    outs.write_string(id());
    com.lanvebex.catweb.base.util.NlsStringHelper.write(outs, s.reason);
  }
}
