/*
 * Treats Identifier as a plain string. insert, extract, read and write all use string operations,
 * and type() returns the primitive string typecode.
 */
package org.omg.CORBA;

public class IdentifierHelper {
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, String _value) {
	_any.insert_string(_value);
  }

  public static String extract(org.omg.CORBA.Any _any) {
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    // id() is not used to build this typecode, so it carries no Identifier name. An Any holding an
    // ordinary string passes extract's check.
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return  "IDL:Identifier:1.0";
  }

  public static String read(org.omg.CORBA.portable.InputStream _is)
    {    String _value;
    _value = _is.read_string ();
    return _value;
    } // read 

  public static void write(org.omg.CORBA.portable.OutputStream _os, String _value)
  	{
  	_os.write_string (_value);
  	} // write 
}
