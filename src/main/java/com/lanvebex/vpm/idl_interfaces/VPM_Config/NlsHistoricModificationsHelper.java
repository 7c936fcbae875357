/*
 * Converts arrays of NlsValidatedModification to and from CORBA streams and Any values as an
 * unbounded sequence. write puts a header with the type code and count, then each element via
 * NlsValidatedModificationHelper. read sizes a new array from the header count and fills it in the
 * same order. The sequence type code is made once and kept in _type, and extract refuses any Any
 * whose type code differs from it.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsHistoricModificationsHelper
{
	private static TypeCode _type;

	public static void insert(Any any, NlsValidatedModification[] modifications)
	{	any.insert_Streamable(new NlsHistoricModificationsHolder(modifications));
	}

	/**
	 * Type codes are compared first, so a mismatched Any fails with BAD_TYPECODE instead of being
	 * read as the wrong layout.
	 */
	public static NlsValidatedModification[] extract(Any any)
	{	if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{	if(_type == null)
		{	TypeCode ftc = NlsValidatedModificationHelper.type();

			// Bound 0 gives an unbounded sequence of the element type code.
			_type = ORB.init().create_sequence_tc(0, ftc);
		}
		return _type;
	}

	public static ORB _orb()
	{	return ORB.init();
	}

	public static String id()
	{	return "IDL:VPM_Config/NlsHistoricModifications:1.0";
	}

	public static NlsValidatedModification[] read(InputStream stream)
	{	NlsValidatedModification modifications[] = new NlsValidatedModification[ _OrbixWeb.MarshalBuffer(stream).extract_array_header(type()) ];
		for(int i = 0; i < modifications.length; i++)
			modifications[i] = NlsValidatedModificationHelper.read(stream);
		_OrbixWeb.MarshalBuffer(stream).array_marshal(false);
		return modifications;
	}

	public static void write(OutputStream stream, NlsValidatedModification modifications[])
	{	_OrbixWeb.MarshalBuffer(stream).insert_array_header(type(), modifications.length);
		for(int i = 0; i < modifications.length; i++)
			NlsValidatedModificationHelper.write(stream, modifications[i]);
		_OrbixWeb.MarshalBuffer(stream).array_marshal(false);
	}
}
