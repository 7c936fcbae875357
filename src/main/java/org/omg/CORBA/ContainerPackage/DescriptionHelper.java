/*
 * Converts Container descriptions to and from CORBA streams and Any values. insert hands a
 * DescriptionHolder to the Any, and extract checks the type code before reading back. read and
 * write move contained_object, kind and value in that order. type builds the three-member struct
 * type code once and caches it in _type.
 */
package org.omg.CORBA.ContainerPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ContainedHelper;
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
    	// A Contained description Any carries a two-member struct with another repository id, so
    	// it fails here with BAD_TYPECODE.
    	if( ! a.type().equal(type()) )
	       throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(  a.create_input_stream() );
    }

    public static TypeCode type ()
    {
    	if( _type == null )
	{
	  // Member order must match the order read and write use: object reference, then kind, then an
	  // any.
	  StructMember[] members = new StructMember[3];
	  members[0] = new StructMember(
	    "contained_object", // name 
	    ContainedHelper.type(),
	    null
	  );
	  members[1] = new StructMember(
	    "kind", // name 
	    DefinitionKindHelper.type(),
	    null
	  );
	  members[2] = new StructMember(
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
	return "IDL:Container/Description:1.0";
    }

    public static Description read (
	InputStream in
    )
    {
	Description _result = new Description();
	// Reads mirror write exactly; each helper consumes its part of the stream before the next one
	// starts.
	_result.contained_object =
	    ContainedHelper.read(in);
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
	ContainedHelper.write(out,
	_hd.contained_object);
	DefinitionKindHelper.write(out,
	_hd.kind);
	out.write_any(_hd.value);
    }
}
