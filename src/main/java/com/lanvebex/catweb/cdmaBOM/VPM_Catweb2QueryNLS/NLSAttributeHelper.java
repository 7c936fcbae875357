/*
 * Converts NLSAttribute values to and from CORBA streams and Any values, and builds the struct's
 * TypeCode. type() lists nine members in the same order as the fields of NLSAttribute, and read
 * and write must visit them in that order: three NlsStrings, the VPMType, three NlsString
 * sequences through NLSStringSeqHelper, then two shorts. NLSAttributeFilterHelper and
 * NLSAttributeSeqHelper call into this class for each nested attribute.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class NLSAttributeHelper
{
	public NLSAttributeHelper()
	{
	}

	public static void insert(Any any, NLSAttribute value)
	{
		any.insert_Streamable(new NLSAttributeHolder(value));
	}

	public static NLSAttribute extract(Any any)
	{
		// A TypeCode mismatch throws BAD_TYPECODE, so a caller never receives a record read with
		// the wrong layout.
		if( !any.type().equal(type()) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		else
			return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			// The member count of 9 must equal the number of fields read and written below. The
			// TypeCode is built once and kept in _type.
			StructMember members[] = new StructMember[9];
			members[0] = new StructMember("table", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			members[1] = new StructMember("attributename", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			members[2] = new StructMember("alias", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			members[3] = new StructMember("vpmtype", com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMTypeHelper.type(), null);
			// All three array fields use the same sequence TypeCode from NLSStringSeqHelper, so
			// operators, helpvalues and authorizedvalues are described the same way.
			members[4] = new StructMember("operators", NLSStringSeqHelper.type(), null);
			members[5] = new StructMember("helpvalues", NLSStringSeqHelper.type(), null);
			members[6] = new StructMember("authorizedvalues", NLSStringSeqHelper.type(), null);
			// The short TypeCodes come from the singleton ORB that _orb returns.
			members[7] = new StructMember("treevisibility", _orb().get_primitive_tc(TCKind.tk_short), null);
			members[8] = new StructMember("sheetvisibility", _orb().get_primitive_tc(TCKind.tk_short), null);
			_type = ORB.init().create_struct_tc(id(), "NLSAttribute", members);
		}
		return _type;
	}

	private static TypeCode _type;
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id(){ return "IDL:VPM_Catweb2QueryNLS/NLSAttribute:1.0"; }
	/**
	 * Fields are filled strictly in stream order; the stream carries no field names, so any other
	 * order would misread the data.
	 */
	public static NLSAttribute read(org.omg.CORBA.portable.InputStream istream)
	{
		NLSAttribute value = new NLSAttribute();
		value.table = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		value.attributename = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		value.alias = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		value.vpmtype = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMTypeHelper.read(istream);
		value.operators = NLSStringSeqHelper.read(istream);
		value.helpvalues = NLSStringSeqHelper.read(istream);
		value.authorizedvalues = NLSStringSeqHelper.read(istream);
		// Each visibility value takes one CORBA short, which has the same range as a Java short.
		value.treevisibility = istream.read_short();
		value.sheetvisibility = istream.read_short();
		return value;
	}

	/**
	 * Mirrors read field for field; value must not be null, since each of its fields is read.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, NLSAttribute value)
	{
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.table);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.attributename);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.alias);
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMTypeHelper.write(ostream, value.vpmtype);
		NLSStringSeqHelper.write(ostream, value.operators);
		NLSStringSeqHelper.write(ostream, value.helpvalues);
		NLSStringSeqHelper.write(ostream, value.authorizedvalues);
		ostream.write_short(value.treevisibility);
		ostream.write_short(value.sheetvisibility);
	}

}
