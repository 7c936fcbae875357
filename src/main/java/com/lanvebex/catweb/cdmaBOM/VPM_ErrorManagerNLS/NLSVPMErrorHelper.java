/*
 * Marshals one NLSVPMError. read and write handle severity, full_message, source_file and
 * source_line in that fixed order, with the two NlsString fields passed to NlsStringHelper. That
 * order must match the members of the struct TypeCode that type() builds once and caches.
 * NLSListOfVPMErrorHelper uses this TypeCode and these methods for each sequence element.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS;

import com.lanvebex.catweb.base.util.NlsStringHelper;

public class NLSVPMErrorHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError s)
  {
    a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMErrorHolder(s));
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError extract(org.omg.CORBA.Any a)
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
      members[0] = new org.omg.CORBA.StructMember("severity", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
      // The message members take their TypeCodes from NlsStringHelper.type(), not the string
      // primitive. This struct's TypeCode therefore differs from VPMError's even though the field
      // names match, and extract relies on that to keep the two apart.
      members[1] = new org.omg.CORBA.StructMember("full_message", NlsStringHelper.type(), null);
      members[2] = new org.omg.CORBA.StructMember("source_file", NlsStringHelper.type(), null);
      members[3] = new org.omg.CORBA.StructMember("source_line", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
      _type = _orb().create_struct_tc(id(), "NLSVPMError", members);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    // ORB.init() with no arguments gives the singleton ORB, so each call returns the same
    // instance.
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    return "IDL:VPM_ErrorManagerNLS/NLSVPMError:1.0";
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError read(org.omg.CORBA.portable.InputStream in)
  {
    // Fields are read in wire order. Each NlsStringHelper.read consumes one encoded value before
    // the next field is read.
    com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError s = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError();
    s.severity = in.read_short();
    s.full_message = NlsStringHelper.read(in);
    s.source_file = NlsStringHelper.read(in);
    s.source_line = in.read_long();
    return s;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError s)
  {
    // Mirrors read: a short, two NlsString values, then a 32-bit long for source_line.
    out.write_short(s.severity);
    NlsStringHelper.write(out, s.full_message);
    NlsStringHelper.write(out, s.source_file);
    out.write_long(s.source_line);
  }
}
