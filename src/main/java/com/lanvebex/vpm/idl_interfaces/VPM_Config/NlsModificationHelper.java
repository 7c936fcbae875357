/*
 * Marshals NlsModification records and describes them with a CORBA struct type code. write sends
 * the tag, the sign and the effectivity rows in that order, with the rows going through
 * NlsEffectivityValuesHelper as a sequence of sequences. read creates an empty record and fills
 * its fields back in the same order. The type code lists the members in that order, is built once
 * and cached in _type, and extract checks an Any against it before reading.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsModificationHelper
{	private static TypeCode _type;

	public static void insert(Any any, NlsModification modification)
	{	any.insert_Streamable(new NlsModificationHolder(modification));
	}

	public static NlsModification extract(Any any)
	{	if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{	if(_type == null)
		{	StructMember members[] = new StructMember[3];

			// Member order must match read and write, since the stream carries values without
			// names.
			members[0] = new StructMember("tag", 
						      NlsStringHelper.type(),
						      null);
			members[1] = new StructMember("sign", 
						      ORB.init().get_primitive_tc(TCKind.tk_boolean),
						      null);
			// The member type is the nested sequence type code, so each record carries rows of
			// NlsNormalValue.
			members[2] = new StructMember("proposedEffectivity", 
						      NlsEffectivityValuesHelper.type(), 
						      null);
			_type = ORB.init().create_struct_tc(id(), "NlsModification", members);
		}
		return _type;
	}

	public static ORB _orb()
	{	return ORB.init();
	}

	public static String id()
	{	return "IDL:VPM_Config/NlsModification:1.0";
	}

	public static NlsModification read(InputStream stream)
	{	NlsModification modification = new NlsModification();
		modification.tag = NlsStringHelper.read(stream);
		// sign sits between tag and effectivity on the stream, so it must be read second.
		modification.sign = stream.read_boolean();
		modification.proposedEffectivity = NlsEffectivityValuesHelper.read(stream);
		return modification;
	}

	public static void write(OutputStream stream, NlsModification modification)
	{	NlsStringHelper.write(stream, modification.tag);
		stream.write_boolean(modification.sign);
		// proposedEffectivity must be non-null, since the nested helper reads its length.
		NlsEffectivityValuesHelper.write(stream, modification.proposedEffectivity);
	}
}
