/*
 * Converts full interface descriptions to and from CORBA streams and Any values. insert wraps the
 * struct in a FullInterfaceDescriptionHolder, and extract checks the Any's type code before
 * reading its stream. read and write move eight members in one fixed order: four strings,
 * operation and attribute description sequences, a repository id sequence, and a type code. type
 * builds the eight-member struct type code on its first call and caches it.
 */
package org.omg.CORBA.InterfaceDefPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.AttrDescriptionSeqHelper;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OpDescriptionSeqHelper;
import org.omg.CORBA.RepositoryIdSeqHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class FullInterfaceDescriptionHelper 
{
    private static TypeCode _type;

    public static void insert (
   	Any any, FullInterfaceDescription val)
    {
	any.insert_Streamable(new FullInterfaceDescriptionHolder(val));
    }

    public static FullInterfaceDescription  extract (Any a)
    {
    	// The check uses the cached struct type code, so the first extract also builds it; a
    	// mismatch throws BAD_TYPECODE without touching the stream.
    	if( ! a.type().equal(type()) )
	       throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(  a.create_input_stream() );
    }

    public static TypeCode type ()
    {
    	if( _type == null )
	{
	  // Each entry pairs a member name with its type code. Indexes 0 to 7 follow the field order
	  // that read and write use, and the sequence members take their type codes from their own
	  // helpers.
	  StructMember[] members = new StructMember[8];
	  members[0] = new StructMember(
	    "name", // name 
	    ORB.init().get_primitive_tc(TCKind.tk_string),
	    null
	  );
	  members[1] = new StructMember(
	    "id", // name 
	    ORB.init().get_primitive_tc(TCKind.tk_string),
	    null
	  );
	  members[2] = new StructMember(
	    "defined_in", // name 
	    ORB.init().get_primitive_tc(TCKind.tk_string),
	    null
	  );
	  members[3] = new StructMember(
	    "version", // name 
	    ORB.init().get_primitive_tc(TCKind.tk_string),
	    null
	  );
	  members[4] = new StructMember(
	    "operations", // name 
	    OpDescriptionSeqHelper.type(),
	    null
	  );
	  members[5] = new StructMember(
	    "attributes", // name 
	    AttrDescriptionSeqHelper.type(),
	    null
	  );
	  members[6] = new StructMember(
	    "base_interfaces", // name 
	    RepositoryIdSeqHelper.type(),
	    null
	  );
	  members[7] = new StructMember(
	    "type", // name 
	    ORB.init().get_primitive_tc(TCKind.tk_TypeCode),
	    null
	  );
          _type = ORB.init().create_struct_tc(id(),"FullInterfaceDescription", members);
	}
    	return _type;
    }

    public static ORB _orb()
    {
       return ORB.init();
    }

    public static String id()
    {
	return "IDL:InterfaceDef/FullInterfaceDescription:1.0";
    }

    public static FullInterfaceDescription read (
	InputStream in
    )
    {
	// Fields are read in the order write emits them; each sequence helper reads its own length and
	// elements before the next field starts.
	FullInterfaceDescription _result = new FullInterfaceDescription();
	_result.name =
	    in.read_string();
	_result.id =
	    in.read_string();
	_result.defined_in =
	    in.read_string();
	_result.version =
	    in.read_string();
	_result.operations = 
	    OpDescriptionSeqHelper.read(in);
	_result.attributes = 
	    AttrDescriptionSeqHelper.read(in);
	_result.base_interfaces = 
	    RepositoryIdSeqHelper.read(in);
	_result.type =
	    in.read_TypeCode();
	return _result;
    }

    public static void write (
	OutputStream out,
	FullInterfaceDescription   _hd
    )
    {
	// Strings go out first, then the three sequences, then the type code, matching the member
	// order in type().
	out.write_string(_hd.name);
	out.write_string(_hd.id);
	out.write_string(_hd.defined_in);
	out.write_string(_hd.version);
	OpDescriptionSeqHelper.write(out,
	_hd.operations);
	AttrDescriptionSeqHelper.write(out,
	_hd.attributes);
	RepositoryIdSeqHelper.write(out,
	_hd.base_interfaces);
	out.write_TypeCode(_hd.type);
    }
}
