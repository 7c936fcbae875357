/*
 * Treats CATSafeArrayVariantORB as another name for CATSafeArrayORB. insert, read, write and type
 * all delegate to CATSafeArrayORBHelper or its holder, so values are marshalled exactly like a
 * CATSafeArrayORB.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATSafeArrayVariantORBHelper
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
    if (_type == null) {
      // The cached TypeCode is CATSafeArrayORBHelper's struct TypeCode, which carries the id
      // IDL:CATSafeArrayORB:1.0 rather than the string returned by id(). extract therefore accepts
      // any Any whose TypeCode equals that struct.
      _type = CATSafeArrayORBHelper.type();
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATSafeArrayVariantORB:1.0";
  }

  public static CATSafeArrayORB read(InputStream is)
  {
    return CATSafeArrayORBHelper.read(is);
  }

  public static void write(OutputStream os, CATSafeArrayORB obj) {
    CATSafeArrayORBHelper.write(os, obj);
  }
}
