/*
 * Marshals CATSafeArrayORB as a two-member CORBA struct, with valeur as a VariantSeq followed by
 * dim as a DimensionsORB. read and write must keep that member order to match the struct TypeCode
 * built in type(), which is cached in _type after the first call. insert wraps the value in a
 * CATSafeArrayORBHolder, so the Any later streams it through this helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATSafeArrayORBHelper
{
  private static TypeCode _type;

  public static void insert(Any any, CATSafeArrayORB obj)
  {
    any.insert_Streamable(new CATSafeArrayORBHolder(obj));
  }

  public static CATSafeArrayORB extract(Any any)
  {
    if (!(any.type().equal(type()))) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null)
    {
      // Member order here fixes the wire layout: valeur first, then dim, the same order read and
      // write use.
      StructMember _members[] = new StructMember[2];
      _members[0] = new StructMember("valeur", 
        VariantSeqHelper.type(), 
        null);
      _members[1] = new StructMember("dim", 
        DimensionsORBHelper.type(), 
        null);

      _type = ORB.init().create_struct_tc(id(), 
        "CATSafeArrayORB", _members);
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATSafeArrayORB:1.0";
  }

  public static CATSafeArrayORB read(InputStream is)
  {
    CATSafeArrayORB result = new CATSafeArrayORB();

    result.valeur = VariantSeqHelper.read(is);
    result.dim = DimensionsORBHelper.read(is);

    return result;
  }

  /**
   * obj must be non-null, since its fields are read directly; each field is written by its own
   * helper.
   */
  public static void write(OutputStream os, CATSafeArrayORB obj) {
    VariantSeqHelper.write(os, obj.valeur);
    DimensionsORBHelper.write(os, obj.dim);
  }
}
