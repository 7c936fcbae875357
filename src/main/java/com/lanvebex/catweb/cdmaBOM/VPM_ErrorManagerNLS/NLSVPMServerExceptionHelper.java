/*
 * Marshals NLSVPMServerException as a CORBA exception with one member, the NLS error list. write
 * puts the repository id string first and then the list through NLSListOfVPMErrorHelper. read
 * drops that leading string and reads the list, so a change on one side must be matched on the
 * other. type() builds the exception TypeCode once around the cached list TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS;

public class NLSVPMServerExceptionHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException s)
  {
    a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHolder(s));
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException extract(org.omg.CORBA.Any a)
  {
    // An Any whose TypeCode is not this exception's, including one holding the plain
    // VPMServerException, gets BAD_TYPECODE.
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
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
      members[0] = new org.omg.CORBA.StructMember("error_stack", NLSListOfVPMErrorHelper.type(), null);
      // Nests NLSListOfVPMErrorHelper.type(), so building this TypeCode also sets up the list and
      // element TypeCodes.
      _type = _orb().create_exception_tc(id(), "NLSVPMServerException", members);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    return "IDL:VPM_ErrorManagerNLS/NLSVPMServerException:1.0";
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException read(org.omg.CORBA.portable.InputStream in)
  {
    // skip the repository id
    in.read_string();
    // Starts with a null error_stack, which the next line always overwrites.
    com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException s = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException();
    s.error_stack = NLSListOfVPMErrorHelper.read(in);
    return s;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException s)
  {
    // With a null exception, the id is written and then s.error_stack throws NullPointerException.
    out.write_string(id());
    NLSListOfVPMErrorHelper.write(out, s.error_stack);
  }
}
