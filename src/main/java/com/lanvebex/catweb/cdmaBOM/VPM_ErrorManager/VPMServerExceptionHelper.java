/*
 * Marshals VPMServerException as a CORBA exception whose only member is the error list. write
 * sends the repository id string first and then the list through ListOfVPMErrorHelper. read
 * consumes that leading string and reads the list back, so the two must stay in step. The
 * exception TypeCode nests the cached sequence TypeCode and is itself cached in _type.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager;

public class VPMServerExceptionHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException s)
  {
    a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerExceptionHolder(s));
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException extract(org.omg.CORBA.Any a)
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
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
      // Calling ListOfVPMErrorHelper.type() here also builds the element struct TypeCode if no
      // other caller has done so yet.
      members[0] = new org.omg.CORBA.StructMember("error_stack", ListOfVPMErrorHelper.type(), null);
      // create_exception_tc is used rather than a struct TypeCode, so an Any holding this value is
      // typed as an exception.
      _type = _orb().create_exception_tc(id(), "VPMServerException", members);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static String id()
  {
    return "IDL:VPM_ErrorManager/VPMServerException:1.0";
  }

  public static com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException read(org.omg.CORBA.portable.InputStream in)
  {
    // skip the repository id
    in.read_string();
    com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException s = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException();
    // Starts from a new exception with a null error_stack, which this line always replaces.
    s.error_stack = ListOfVPMErrorHelper.read(in);
    return s;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException s)
  {
    // The id goes first to match read. With a null s, the id is written and then the next line
    // throws NullPointerException.
    out.write_string(id());
    ListOfVPMErrorHelper.write(out, s.error_stack);
  }
}
