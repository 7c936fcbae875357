/*
 * Marshals a ContextIdentifier as a plain string, with its TypeCode taken from
 * IdentifierHelper.type() and cached.
 */
package org.omg.CORBA;

public class ContextIdentifierHelper
{
	public static void insert(Any a, String s)
	{
		a.insert_string(s);
	}

        public static String extract(Any a)
	{
		// Compares against IdentifierHelper's TypeCode, so only an Any carrying that exact
		// TypeCode is accepted.
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
                return ContextIdentifierHelper.read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		if(_type == null){
			_type = IdentifierHelper.type();
		}

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}
        public static String id() {
          return "IDL:ContextIdentifier:1.0";
        }
	public static String read(org.omg.CORBA.portable.InputStream _in)
	{
		return _in.read_string();
	}

        public static void write(org.omg.CORBA.portable.OutputStream _out, String s)
	{
		_out.write_string(s);
	}
}
