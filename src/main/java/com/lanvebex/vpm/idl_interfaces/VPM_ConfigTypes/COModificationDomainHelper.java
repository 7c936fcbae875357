/*
 * Marshals COModificationDomain for CORBA. type() caches a struct TypeCode made of a string member
 * and an ORExpression member. read and write stream COName and then effectivity in that order, and
 * insert and extract carry values through an Any with COModificationDomainHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class COModificationDomainHelper {
  private static TypeCode _type = null;

  public static void insert(Any a, COModificationDomain that) {
    a.insert_Streamable(new COModificationDomainHolder(that));
  }

  public static COModificationDomain extract(Any a) {
    // An Any whose TypeCode differs from type() is rejected with BAD_TYPECODE before anything is
    // read.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    InputStream in = a.create_input_stream();
    return read(in);
  }

  public static TypeCode type() {
    if (_type == null) {
      // The member names and their order here describe the wire layout that read and write follow.
      StructMember[] m = new StructMember[2];
      m[0] = new StructMember("COName",
                              _orb().get_primitive_tc(TCKind.tk_string),
                              null);
      m[1] = new StructMember("effectivity",
                              ORExpressionHelper.type(),
                              null);

      _type = _orb().create_struct_tc(id(),"COModificationDomain",m);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ConfigTypes/COModificationDomain:1.0";
  }

  public static COModificationDomain read(InputStream _in) {
    COModificationDomain _result = new COModificationDomain();
    // COName comes first on the stream, then the ORExpression through its helper, matching write.
    _result.COName = _in.read_string();
    _result.effectivity = ORExpressionHelper.read(_in);
    return _result;
  }

  public static void write(OutputStream out, COModificationDomain s) {
    out.write_string(s.COName);
    ORExpressionHelper.write(out,s.effectivity);
  }

}
