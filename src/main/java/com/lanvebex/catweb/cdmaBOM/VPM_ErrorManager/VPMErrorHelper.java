/*
 * Marshals a single VPMError struct over CORBA streams. read and write handle the four fields in a
 * fixed order: severity, full_message, source_file, source_line. That order must match the member
 * order in the struct TypeCode built by type(). The TypeCode is cached in _type and is reused by
 * ListOfVPMErrorHelper as its sequence element type. insert and extract go through VPMErrorHolder.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager;

public class VPMErrorHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError s)
  {
    a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMErrorHolder(s));
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError extract(org.omg.CORBA.Any a)
  {
    if (!a.type().equal(type()))
    {
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[4];
      // IDL short maps to the Java short severity, and IDL long on the last member maps to the
      // 32-bit int source_line.
      members[0] = new org.omg.CORBA.StructMember("severity", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
      members[1] = new org.omg.CORBA.StructMember("full_message", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      members[2] = new org.omg.CORBA.StructMember("source_file", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      members[3] = new org.omg.CORBA.StructMember("source_line", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
      // extract compares against this TypeCode, so an Any built with a different repository id or
      // member list is rejected.
      _type = _orb().create_struct_tc(id(), "VPMError", members);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    // ORB.init() with no arguments returns the process-wide singleton ORB, so repeated calls do
    // not create new ORBs.
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    return "IDL:VPM_ErrorManager/VPMError:1.0";
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError read(org.omg.CORBA.portable.InputStream in)
  {
    // A new object is made on each call. Fields are filled in wire order, so reordering these
    // reads would misalign every later field.
    com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError s = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError();
    s.severity = in.read_short();
    s.full_message = in.read_string();
    s.source_file = in.read_string();
    s.source_line = in.read_long();
    return s;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError s)
  {
    // Mirrors read exactly: short, string, string, then long. Any change here must be made in read
    // too.
    out.write_short(s.severity);
    out.write_string(s.full_message);
    out.write_string(s.source_file);
    out.write_long(s.source_line);
  }
}
