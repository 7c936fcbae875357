/*
 * Converts Contained descriptions to and from CORBA streams and Any values. insert wraps the
 * struct in a DescriptionHolder, and extract checks the Any's type code before reading its stream.
 * read and write move the two fields in one fixed order. type builds the struct type code on its
 * first call and caches it in _type for later comparisons.
 */
package org.omg.CORBA.ContainedPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.DefinitionKindHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DescriptionHelper 
{
    private static TypeCode _type;

    public static void insert (
   	Any any, Description val)
    {
	any.insert_Streamable(new DescriptionHolder(val));
    }

    public static Description  extract (Any a)
    {
    	// An Any holding another struct, such as the three-member Container description, fails
    	// this check and raises BAD_TYPECODE before anything is read.
    	if( ! a.type().equal(type()) )
	       throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(  a.create_input_stream() );
    }

    public static TypeCode type ()
    {
    	if( _type == null )
	{
	  // Member order matches the order read and write use: kind first, then an any.
	  StructMember[] members = new StructMember[2];
	  members[0] = new StructMember(
	    "kind", // name 
	    DefinitionKindHelper.type(),
	    null
	  );
	  members[1] = new StructMember(
	    "value", // name 
	    ORB.init().get_primitive_tc(TCKind.tk_any),
	    null
	  );
          _type = ORB.init().create_struct_tc(id(),"Description", members);
	}
    	return _type;
    }

    public static ORB _orb()
    {
       return ORB.init();
    }

    public static String id()
    {
	return "IDL:Contained/Description:1.0";
    }

    public static Description read (
	InputStream in
    )
    {
	Description _result = new Description();
	_result.kind = DefinitionKindHelper.read(
	    in
	);
	_result.value =
	    in.read_any();
	return _result;
    }

    public static void write (
	OutputStream out,
	Description   _hd
    )
    {
	// Fields go out as kind then value, the order read consumes them in; changing one side alone
	// breaks round trips.
	DefinitionKindHelper.write(out,
	_hd.kind);
	out.write_any(_hd.value);
    }
}
