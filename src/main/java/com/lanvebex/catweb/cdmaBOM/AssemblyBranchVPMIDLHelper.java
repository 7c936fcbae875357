/*
 * Marshals AssemblyBranchVPMIDL as a CORBA struct: path first, as a sequence through
 * BranchVPMIDLHelper, then exactly 8 octets of model_compid. read and write must keep this field
 * order and length. type() builds the struct TypeCode on first use and caches it in _type. insert
 * wraps the value in a Holder, and extract checks the Any's TypeCode before reading.
 */
package com.lanvebex.catweb.cdmaBOM;

public class AssemblyBranchVPMIDLHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, AssemblyBranchVPMIDL s) {
		any.insert_Streamable(new AssemblyBranchVPMIDLHolder(s));
	}

	public static AssemblyBranchVPMIDL extract(org.omg.CORBA.Any any) {
		// An Any holding any other type throws BAD_TYPECODE instead of having its bytes read as
		// this struct.
		if(!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = any.create_input_stream();
		return read(in);
	}

	public static org.omg.CORBA.TypeCode type() {
		// The TypeCode is built on the first call and reused afterwards.
		if(_type == null) {
			org.omg.CORBA.StructMember members[] = new org.omg.CORBA.StructMember[2];
			members[0] = new org.omg.CORBA.StructMember("path", BranchVPMIDLHelper.type(), ((org.omg.CORBA.IDLType)null));
			// model_compid is declared as a fixed array of 8 octets, which is why read allocates
			// exactly 8 bytes.
			members[1] = new org.omg.CORBA.StructMember("model_compid", _orb().create_array_tc(8, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), ((org.omg.CORBA.IDLType)null));
			_type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "AssemblyBranchVPMIDL", members);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:AssemblyBranchVPMIDL:1.0";
	}

	public static AssemblyBranchVPMIDL read(org.omg.CORBA.portable.InputStream in) {
		AssemblyBranchVPMIDL s = new AssemblyBranchVPMIDL();
		s.path = BranchVPMIDLHelper.read(in);
                // A fixed array carries no length prefix, so the reader always takes 8 octets
                // right after the path.
                s.model_compid = new byte[8];
                in.read_octet_array(s.model_compid, 0, s.model_compid.length);
		return s;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, AssemblyBranchVPMIDL s) {
		BranchVPMIDLHelper.write(out, s.path);
                // Arrays of any length other than 8 are rejected, since read always takes 8; a null
                // array throws NullPointerException below.
                if (s.model_compid != null && s.model_compid.length != 8)
                  throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
                out.write_octet_array(s.model_compid, 0, s.model_compid.length);
	}
}
