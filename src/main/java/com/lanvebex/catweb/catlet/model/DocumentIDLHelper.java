/*
 * Marshals DocumentIDL for CORBA. write() and read() stream the eleven fields in one fixed order,
 * and type() describes that same order as a struct TypeCode whose repository id comes from id().
 * insert() wraps a value in a DocumentIDLHolder, whose _write and _type call back into write() and
 * type(). extract() checks an Any's TypeCode against type() and then decodes its stream with
 * read(). Any change to a field must be made in read, write and type together, or the streams and
 * TypeCodes stop matching.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class DocumentIDLHelper {

	/**
	 * Cached struct TypeCode, built on the first call to type() and reused after that.
	 */
	private static TypeCode _type;

	/**
	 * Stores the value in the Any through a DocumentIDLHolder, which supplies both its encoding
	 * (through write) and its TypeCode (through type).
	 */
	public static void insert(Any a, DocumentIDL that) {
		a.insert_Streamable(new DocumentIDLHolder(that));
	}

	/**
	 * Throws BAD_TYPECODE before reading anything when the Any's TypeCode is not equal to this
	 * struct's, so bytes of another type are never decoded as a DocumentIDL.
	 */
	public static DocumentIDL extract(Any a) {
		if (!a.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
	}

	/**
	 * Builds eleven StructMember entries whose order and kinds must match read() and write(). The
	 * order is a short, three strings, two 8-octet arrays, three more strings, a 16-octet array
	 * and then a CORBA long, which maps to a Java int.
	 */
	public static TypeCode type() {
		if (_type == null) {
			StructMember [] _members = new StructMember [11];
			TypeCode _tcOf_members0 = null;
			_tcOf_members0 = ORB.init().get_primitive_tc(
					TCKind.tk_short);
			_members[0] = new StructMember("documentOrigin",
					_tcOf_members0, null);
			TypeCode _tcOf_members1 = null;
			_tcOf_members1 = ORB.init().get_primitive_tc(TCKind.tk_string);
			_members[1] = new StructMember("dsname", _tcOf_members1, null);
			TypeCode _tcOf_members2 = null;
			_tcOf_members2 = ORB.init().get_primitive_tc(TCKind.tk_string);
			_members[2] = new StructMember("title", _tcOf_members2, null);
			TypeCode _tcOf_members3 = null;
			_tcOf_members3 = ORB.init().get_primitive_tc(TCKind.tk_string);
			_members[3] = new StructMember("dbname", _tcOf_members3, null);
			TypeCode _tcOf_members4 = null;
			// Fixed-length array TypeCode of 8 octets, the same length that write() insists on for
			// coid.
			TypeCode _tcOf_members54 = _orb().create_array_tc(8,
					ORB.init().get_primitive_tc(TCKind.tk_octet));
			_tcOf_members4 = _tcOf_members54;
			_members[4] = new StructMember("coid", _tcOf_members4, null);
			TypeCode _tcOf_members5 = null;
			TypeCode _tcOf_members62 = _orb().create_array_tc(8,
					ORB.init().get_primitive_tc(TCKind.tk_octet));
			_tcOf_members5 = _tcOf_members62;
			_members[5] = new StructMember("compid", _tcOf_members5, null);
			TypeCode _tcOf_members6 = null;
			_tcOf_members6 = ORB.init().get_primitive_tc(TCKind.tk_string);
			_members[6] = new StructMember("caenv", _tcOf_members6, null);
			TypeCode _tcOf_members7 = null;
			_tcOf_members7 = ORB.init().get_primitive_tc(TCKind.tk_string);
			_members[7] = new StructMember("catab", _tcOf_members7, null);
			TypeCode _tcOf_members8 = null;
			_tcOf_members8 = ORB.init().get_primitive_tc(TCKind.tk_string);
			_members[8] = new StructMember("nickname", _tcOf_members8, null);
			TypeCode _tcOf_members9 = null;
			TypeCode _tcOf_members82 = _orb().create_array_tc(16,
					ORB.init().get_primitive_tc(TCKind.tk_octet));
			_tcOf_members9 = _tcOf_members82;
			_members[9] = new StructMember("uuid", _tcOf_members9, null);
			TypeCode _tcOf_members10 = null;
			_tcOf_members10 = ORB.init().get_primitive_tc(
					TCKind.tk_long);
			_members[10] = new StructMember("jmodelo", _tcOf_members10, null);
			// The struct TypeCode takes its repository id from id() and the name DocumentIDL; only
			// this finished value is cached.
			_type = ORB.init().create_struct_tc(id(), "DocumentIDL", _members);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:DocumentIDL:1.0";
	}

	/**
	 * Decodes the fields in exactly the sequence that write() emits them. Each octet array is
	 * allocated at its fixed size before reading, so the array lengths read back always pass
	 * write()'s checks.
	 */
	public static DocumentIDL read(org.omg.CORBA.portable.InputStream in) {
		DocumentIDL that = new DocumentIDL();
		that.documentOrigin = in.read_short();
		that.dsname = in.read_string();
		that.title = in.read_string();
		that.dbname = in.read_string();
		byte[] coid2;
		coid2 = new byte[8];
		in.read_octet_array(coid2, 0, coid2.length);
		that.coid = coid2;
		byte[] compid2;
		compid2 = new byte[8];
		in.read_octet_array(compid2, 0, compid2.length);
		that.compid = compid2;
		that.caenv = in.read_string();
		that.catab = in.read_string();
		that.nickname = in.read_string();
		byte[] uuid2;
		uuid2 = new byte[16];
		in.read_octet_array(uuid2, 0, uuid2.length);
		that.uuid = uuid2;
		// read_long yields a 32-bit int, matching the tk_long member in type().
		that.jmodelo = in.read_long();
		return that;
	}

	/**
	 * Encodes the object field by field. A bad array throws MARSHAL partway through, after the
	 * earlier fields have already gone to the stream.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream out,
			DocumentIDL that) {
		out.write_short(that.documentOrigin);
		out.write_string(that.dsname);
		out.write_string(that.title);
		out.write_string(that.dbname);
		// Each array must be present and exactly its fixed length, which keeps the layout that
		// read() expects.
		if ((that.coid == null) || (that.coid.length != 8))
			throw new MARSHAL("Sequence/Array bounds error");
		byte[] coid59 = that.coid;
		out.write_octet_array(coid59, 0, coid59.length);
		if ((that.compid == null) || (that.compid.length != 8))
			throw new MARSHAL("Sequence/Array bounds error");
		byte[] compid60 = that.compid;
		out.write_octet_array(compid60, 0, compid60.length);
		out.write_string(that.caenv);
		out.write_string(that.catab);
		out.write_string(that.nickname);
		if ((that.uuid == null) || (that.uuid.length != 16))
			throw new MARSHAL("Sequence/Array bounds error");
		byte[] uuid61 = that.uuid;
		out.write_octet_array(uuid61, 0, uuid61.length);
		out.write_long(that.jmodelo);
	}
}
