/*
 * Marshals the BasicEffectivity struct of eleven members. These are start and end dates through
 * DateCorbaHelper, start and end ranges as CORBA longs, two milestone strings, a spec expression
 * through SpecExpressionHelper, then user and spec strings. type() describes this layout once as a
 * cached struct typecode. read and write walk the same members in the same order, which is what
 * lets read decode a stream that write produced. extract decodes an Any only when its typecode
 * equals type().
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class BasicEffectivityHelper {
	private static TypeCode _type;

	public static void insert(Any _a, BasicEffectivity _s) {
		_a.insert_Streamable(new BasicEffectivityHolder(_s));
	}

	public static BasicEffectivity extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		InputStream _in = _a.create_input_stream();
		return read(_in);
	}

	public static TypeCode type() {
		if (_type == null) {
			// Array index equals wire position: 0-1 dates, 2-3 longs, 4-5 milestones, 6 the spec
			// expression, 7-10 user and spec strings. Adding a member means resizing this array
			// and editing read and write at the same position.
			StructMember[] mb = new StructMember[11];
			mb[0] = new StructMember("startDate", DateCorbaHelper.type(), null);
			mb[1] = new StructMember("endDate", DateCorbaHelper.type(), null);
			// tk_long is the 32-bit CORBA long, matching read_long and write_long below.
			mb[2] = new StructMember("startRange", ORB.init()
					.get_primitive_tc(TCKind.tk_long), null);
			mb[3] = new StructMember("endRange", ORB.init().get_primitive_tc(
					TCKind.tk_long), null);
			mb[4] = new StructMember("startMilestone", ORB.init()
					.get_primitive_tc(TCKind.tk_string), null);
			mb[5] = new StructMember("endMilestone", ORB.init()
					.get_primitive_tc(TCKind.tk_string), null);
			mb[6] = new StructMember("specExpression", SpecExpressionHelper
					.type(), null);
			mb[7] = new StructMember("startUser", ORB.init().get_primitive_tc(
					TCKind.tk_string), null);
			mb[8] = new StructMember("endUser", ORB.init()
					.get_primitive_tc(TCKind.tk_string), null);
			mb[9] = new StructMember("startSpec", ORB.init().get_primitive_tc(
					TCKind.tk_string), null);
			mb[10] = new StructMember("endSpec", ORB.init().get_primitive_tc(
					TCKind.tk_string), null);
			// The repository id from id() and the name "BasicEffectivity" label the struct
			// typecode that extract compares against.
			_type = ORB.init().create_struct_tc(id(), "BasicEffectivity", mb);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:BasicEffectivity:1.0";
	}

	public static BasicEffectivity read(InputStream _in) {
		BasicEffectivity _s = new BasicEffectivity();
		_s.startDate = DateCorbaHelper.read(_in);
		_s.endDate = DateCorbaHelper.read(_in);
		_s.startRange = _in.read_long();
		_s.endRange = _in.read_long();
		_s.startMilestone = _in.read_string();
		_s.endMilestone = _in.read_string();
		// The nested spec expression is consumed in full by SpecExpressionHelper before the user
		// strings are read, so its encoded length is whatever that helper reads.
		_s.specExpression = SpecExpressionHelper.read(_in);
		_s.startUser = _in.read_string();
		_s.endUser = _in.read_string();
		_s.startSpec = _in.read_string();
		_s.endSpec = _in.read_string();
		return _s;
	}

	public static void write(OutputStream _out, BasicEffectivity _s) {
		// Writes in the same member order as read; a null _s or a null nested value passed to a
		// helper fails at its first dereference.
		DateCorbaHelper.write(_out, _s.startDate);
		DateCorbaHelper.write(_out, _s.endDate);
		_out.write_long(_s.startRange);
		_out.write_long(_s.endRange);
		_out.write_string(_s.startMilestone);
		_out.write_string(_s.endMilestone);
		SpecExpressionHelper.write(_out, _s.specExpression);
		_out.write_string(_s.startUser);
		_out.write_string(_s.endUser);
		_out.write_string(_s.startSpec);
		_out.write_string(_s.endSpec);
	}
}
