/*
 * Marshals the XmlApplicability struct for CORBA. type() builds a struct TypeCode from its two
 * members once and caches it. read and write stream the CV member and then the applicability
 * string, always in that order. insert and extract move values in and out of an Any through
 * XmlApplicabilityHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.utfStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class XmlApplicabilityHelper {
  /**
   * Cached TypeCode that stays null until the first call to type() builds it.
   */
  private static TypeCode _type = null;

  public static void insert(Any a, XmlApplicability that) {
    a.insert_Streamable(new XmlApplicabilityHolder(that));
  }

  public static XmlApplicability extract(Any a) {
    // Throws BAD_TYPECODE unless the Any's TypeCode equals this struct's, so a value of another
    // layout is never read as this one.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    org.omg.CORBA.portable.InputStream in = a.create_input_stream();
    return read(in);
  }

  public static TypeCode type() {
    if (_type == null) {
      StructMember[] m = new StructMember[2];
      m[0] = new StructMember("CV",
                              NlsXNodeHelper.type(),
                              null);
      m[1] = new StructMember("applicability",
                              utfStringHelper.type(),
                              null);

      _type = _orb().create_struct_tc(id(),"XmlApplicability",m);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:VPM_Config/XmlApplicability:1.0";
  }

  public static XmlApplicability read(org.omg.CORBA.portable.InputStream _in) {
    XmlApplicability _result = new XmlApplicability();
    // Fields are read in the order write emits them, and type() declares them in the same order;
    // swapping either side would misalign every value after it.
    _result.CV = NlsXNodeHelper.read(_in);
    _result.applicability = utfStringHelper.read(_in);
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, XmlApplicability s) {
    NlsXNodeHelper.write(out,s.CV);
    utfStringHelper.write(out,s.applicability);
  }

}
