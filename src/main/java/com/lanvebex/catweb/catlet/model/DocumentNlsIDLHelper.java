/*
 * Marshals DocumentNlsIDL for CORBA. write() and read() stream its eleven fields in one fixed
 * order, with each NLS text field handled by NlsStringHelper, and type() describes that order as a
 * struct TypeCode. insert() wraps the value in a DocumentNlsIDLHolder, which calls back into
 * write() and type(). extract() checks an Any's TypeCode and then decodes with read(). read, write
 * and type must change together, or streams and TypeCodes stop matching.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class DocumentNlsIDLHelper {

	/**
	 * Struct TypeCode built on the first call to type() and returned from then on.
	 */
	private static TypeCode _type;

	/**
	 * Stores the value in the Any through a DocumentNlsIDLHolder, which provides its encoding and
	 * TypeCode through this helper.
	 */
	public static void insert(Any a, DocumentNlsIDL that) {
		a.insert_Streamable(new DocumentNlsIDLHolder(that));
	}

	/**
	 * Throws BAD_TYPECODE, before reading any bytes, for an Any whose TypeCode differs from this
	 * struct's.
	 */
	public static DocumentNlsIDL extract(Any a) {
		if (!a.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
	}

	/**
	 * The member order is a short, three NlsStrings, two 8-octet arrays, three NlsStrings, a
	 * 16-octet array and a CORBA long, exactly as read() and write() stream them.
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
			// Each NlsString member uses NlsStringHelper's TypeCode, so the struct TypeCode embeds
			// that nested type six times.
			_tcOf_members1 = NlsStringHelper.type();
			_members[1] = new StructMember("dsname", _tcOf_members1, null);
			TypeCode _tcOf_members2 = null;
			_tcOf_members2 = NlsStringHelper.type();
			_members[2] = new StructMember("title", _tcOf_members2, null);
			TypeCode _tcOf_members3 = null;
			_tcOf_members3 = NlsStringHelper.type();
			_members[3] = new StructMember("dbname", _tcOf_members3, null);
			TypeCode _tcOf_members4 = null;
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
			_tcOf_members6 = NlsStringHelper.type();
			_members[6] = new StructMember("caenv", _tcOf_members6, null);
			TypeCode _tcOf_members7 = null;
			_tcOf_members7 = NlsStringHelper.type();
			_members[7] = new StructMember("catab", _tcOf_members7, null);
			TypeCode _tcOf_members8 = null;
			_tcOf_members8 = NlsStringHelper.type();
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
			// Repository id comes from id() and the name is DocumentNlsIDL; only this completed
			// TypeCode is stored in the cache.
			_type = ORB.init().create_struct_tc(id(), "DocumentNlsIDL", _members);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:DocumentNlsIDL:1.0";
	}

	/**
	 * Decodes the fields in the exact order that write() emits them. The fixed-size arrays are
	 * allocated at 8, 8 and 16 bytes before filling, so a value read here passes write()'s length
	 * checks.
	 */
	public static DocumentNlsIDL read(org.omg.CORBA.portable.InputStream in) {
		DocumentNlsIDL that = new DocumentNlsIDL();
		that.documentOrigin = in.read_short();
		// NlsStringHelper.read takes the place of read_string for each text field, consuming that
		// nested type's encoding.
		that.dsname = NlsStringHelper.read(in);
		that.title = NlsStringHelper.read(in);
		that.dbname = NlsStringHelper.read(in);
		byte[] coid2;
		coid2 = new byte[8];
		in.read_octet_array(coid2, 0, coid2.length);
		that.coid = coid2;
		byte[] compid2;
		compid2 = new byte[8];
		in.read_octet_array(compid2, 0, compid2.length);
		that.compid = compid2;
		that.caenv = NlsStringHelper.read(in);
		that.catab = NlsStringHelper.read(in);
		that.nickname = NlsStringHelper.read(in);
		byte[] uuid2;
		uuid2 = new byte[16];
		in.read_octet_array(uuid2, 0, uuid2.length);
		that.uuid = uuid2;
		that.jmodelo = in.read_long();
		return that;
	}

	/**
	 * Encodes field by field. If an array check fails, MARSHAL is thrown after the preceding
	 * fields are already on the stream.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream out,
			DocumentNlsIDL that) {
		out.write_short(that.documentOrigin);
		NlsStringHelper.write(out, that.dsname);
		NlsStringHelper.write(out, that.title);
		NlsStringHelper.write(out, that.dbname);
		// Rejects a null array or one whose length differs from the fixed size, so the
		// reader always receives exactly the bytes it expects.
		if ((that.coid == null) || (that.coid.length != 8))
			throw new MARSHAL("Sequence/Array bounds error");
		byte[] coid59 = that.coid;
		out.write_octet_array(coid59, 0, coid59.length);
		if ((that.compid == null) || (that.compid.length != 8))
			throw new MARSHAL("Sequence/Array bounds error");
		byte[] compid60 = that.compid;
		out.write_octet_array(compid60, 0, compid60.length);
		NlsStringHelper.write(out, that.caenv);
		NlsStringHelper.write(out, that.catab);
		NlsStringHelper.write(out, that.nickname);
		if ((that.uuid == null) || (that.uuid.length != 16))
			throw new MARSHAL("Sequence/Array bounds error");
		byte[] uuid61 = that.uuid;
		out.write_octet_array(uuid61, 0, uuid61.length);
		out.write_long(that.jmodelo);
	}
}
