/*
 * Marshals the ExceptionDescription struct. type() lists five members in a fixed order. read and
 * write walk the fields in that same order, four strings then a typecode, so changing the order in
 * one place without the others would misalign the stream. insert and extract wrap these through a
 * holder and an input stream.
 */
package org.omg.CORBA;

public class ExceptionDescriptionHelper {
  /**
   * Built on the first type() call and returned unchanged afterwards.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, ExceptionDescription _value) {
	_any.insert_Streamable(new org.omg.CORBA.ExceptionDescriptionHolder(_value));
  }

  public static ExceptionDescription extract(org.omg.CORBA.Any _any) {
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // One member slot per struct field. The order here is the wire order that read and write
      // follow.
      org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[5];
      org.omg.CORBA.TypeCode _member_type;
      _member_type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
      _members[0] = new org.omg.CORBA.StructMember("name", _member_type, null);
      _member_type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
      _members[1] = new org.omg.CORBA.StructMember("id", _member_type, null);
      _member_type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
      _members[2] = new org.omg.CORBA.StructMember("defined_in", _member_type, null);
      _member_type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
      _members[3] = new org.omg.CORBA.StructMember("version", _member_type, null);
      _member_type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_TypeCode);
      _members[4] = new org.omg.CORBA.StructMember("type", _member_type, null);
      // The struct typecode is named "ExceptionDescription" under id() and is created only once.
      _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"ExceptionDescription",_members);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ExceptionDescription:1.0";
  }

  public static ExceptionDescription read(org.omg.CORBA.portable.InputStream _is) {
    // A new instance is filled field by field. If a stream read fails, the exception propagates
    // and no partial value is returned.
    ExceptionDescription _value = new ExceptionDescription();
     _value.name = _is.read_string();
     _value.id = _is.read_string();
     _value.defined_in = _is.read_string();
     _value.version = _is.read_string();
     _value.type = _is.read_TypeCode();
    return _value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, ExceptionDescription _value) {
    // Fields go out in the typecode's member order: name, id, defined_in, version, then type.
    _os.write_string(_value.name);
    _os.write_string(_value.id);
    _os.write_string(_value.defined_in);
    _os.write_string(_value.version);
    _os.write_TypeCode(_value.type);
  }
}
