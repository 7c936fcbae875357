/*
 * Marshals ANDExpression for CORBA. Its only member, the normalValues array, is written and read
 * through NormalValueSeqHelper. type() caches a struct TypeCode that names that one member, and
 * insert and extract pass values through an Any via ANDExpressionHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public class ANDExpressionHelper {
  private static TypeCode _type = null;

  public static void insert(Any a, ANDExpression that) {
    a.insert_Streamable(new ANDExpressionHolder(that));
  }

  public static ANDExpression extract(Any a) {
    // BAD_TYPECODE is thrown for an Any of any other type, before any bytes are read.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    InputStream in = a.create_input_stream();
    return read(in);
  }

  public static TypeCode type() {
    // Built once on first use. The member TypeCode comes from NormalValueSeqHelper, so that
    // helper's type() runs here as well.
    if (_type == null) {
      StructMember[] m = new StructMember[1];
      m[0] = new StructMember("normalValues",
                              NormalValueSeqHelper.type(),
                              null);

      _type = _orb().create_struct_tc(id(),"ANDExpression",m);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ConfigTypes/ANDExpression:1.0";
  }

  public static ANDExpression read(InputStream _in) {
    ANDExpression _result = new ANDExpression();
    _result.normalValues = NormalValueSeqHelper.read(_in);
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, ANDExpression s) {
    NormalValueSeqHelper.write(out,s.normalValues);
  }

}
