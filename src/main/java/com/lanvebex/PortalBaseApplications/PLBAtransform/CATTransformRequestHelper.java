/*
 * Converts CATTransformRequest to and from CORBA streams and Anys. The struct TypeCode, cached
 * after its first build, declares batch as a string, parameters through STRINGLISTHelper's
 * sequence TypeCode, and hasReply as a boolean. read and write visit the fields in that same
 * order. Insertion goes through a CATTransformRequestHolder, and extraction checks the TypeCode
 * first.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATTransformRequestHelper
{

  private static TypeCode _type;
  public static void insert(Any any, CATTransformRequest that)
  {
    any.insert_Streamable(new CATTransformRequestHolder(that));
  }
  public static CATTransformRequest extract(Any any)
  {
    // Any TypeCode mismatch raises BAD_TYPECODE before any bytes are read.
    if(!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }
  public static TypeCode type()
  {
    if(_type == null)
    {
      StructMember[] members = new StructMember[3];
      members[0] =

        new StructMember(
            "batch",
            ORB.init().get_primitive_tc(TCKind.tk_string),
            null);
      members[1] =

        new StructMember(
            "parameters",
            STRINGLISTHelper.type(),
            null);
      members[2] =
        new StructMember(
     	    "hasReply",
     	    ORB.init().get_primitive_tc(TCKind.tk_boolean),
     	    null);
      _type =
        ORB.init().create_struct_tc(
          CATTransformRequestHelper.id(),
            "CATTransformRequest",
            members);
    }
    return _type;
  }
   public static ORB _orb()
   {
      return ORB.init();
   }
   public static String id()
   {
      return "IDL:CATTransformRequest:1.0";
   }
   public static CATTransformRequest read(InputStream _is)
   {
      CATTransformRequest _result = new CATTransformRequest();
      _result.batch = _is.read_string();
      // The parameter list is delegated to STRINGLISTHelper, which reads its length header and
      // then each string.
      _result.parameters = STRINGLISTHelper.read(_is);
      _result.hasReply = _is.read_boolean();
      return  _result;
    }
    public static void write(OutputStream _os, CATTransformRequest _value)
    {
      _os.write_string(_value.batch);
      // parameters must be non-null because STRINGLISTHelper.write reads its length; an empty
      // array writes a zero-length list.
      STRINGLISTHelper.write(_os, _value.parameters);
      _os.write_boolean(_value.hasReply);
    }
} // End class
