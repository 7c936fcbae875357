/*
 * Marshals CATWebPickPathORB as a CORBA struct by handing each field to its own helper. type()
 * builds the struct typecode from the member helpers' typecodes. read and write walk the same four
 * members in the same order: path element, hit point, pick support, remote pick path. insert wraps
 * the struct in a CATWebPickPathORBHolder, so the any marshals it through write.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATWebPickPathORBHelper {

  /**
   * Built once on the first type() call; building it also calls type() on each member helper.
   */
  private static TypeCode _type = null;

  public static void insert(final Any a, final CATWebPickPathORB val) {
    a.insert_Streamable(new CATWebPickPathORBHolder(val));
  }

  public static CATWebPickPathORB extract(final Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // Member order must match the order used by read and write, because the struct is encoded
      // field by field in sequence.
      final StructMember _members[] = new StructMember[4];
      _members[0] = new StructMember("pathElement", CATIAPathElementORBHelper.type(), null);
      _members[1] = new StructMember("hitPoint", CATVector3DORBHelper.type(), null);
      _members[2] = new StructMember("pickSupport", PickSupportORBHelper.type(), null);
      _members[3] = new StructMember("remotePickPath", CATWebRemotePickPathORBHelper.type(), null);
      _type = ORB.init().create_struct_tc(id(), "CATWebPickPathORB", _members);
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATWebPickPathORB:1.0";
  }

  public static CATWebPickPathORB read(final InputStream _is) {
    // Starts from an empty struct and sets each field in stream order.
    final CATWebPickPathORB val = new CATWebPickPathORB();
    val.pathElement = CATIAPathElementORBHelper.read(_is);
    val.hitPoint = CATVector3DORBHelper.read(_is);
    val.pickSupport = PickSupportORBHelper.read(_is);
    val.remotePickPath = CATWebRemotePickPathORBHelper.read(_is);
    return val;
  }

  public static void write(final OutputStream _os, final CATWebPickPathORB val) {
    CATIAPathElementORBHelper.write(_os, val.pathElement);
    // The hit point goes through the bounded vector helper, so an array longer than three doubles
    // raises MARSHAL partway through the struct.
    CATVector3DORBHelper.write(_os, val.hitPoint);
    PickSupportORBHelper.write(_os, val.pickSupport);
    CATWebRemotePickPathORBHelper.write(_os, val.remotePickPath);
  }
}
