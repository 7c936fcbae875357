/*
 * Moves BObjectKey values to and from CORBA streams and Any containers. write sends object_type as
 * a string and then UUID as an octet sequence, read rebuilds a new BObjectKey in that same order,
 * and type describes that two-member struct.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class BObjectKeyHelper
{
public static void insert(Any a, BObjectKey that)
{
    a.insert_Streamable(new BObjectKeyHolder(that));
}

public static BObjectKey extract(Any a)
{
    // Only an Any whose TypeCode equals this struct's is decoded; any other raises BAD_TYPECODE.
    if ( a.type().equal(type()) ) {
        return read(a.create_input_stream());
    } else {
        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
}

private static TypeCode _type = null;
public static TypeCode type() {
    // The struct TypeCode is built on the first call and cached in _type for later calls.
    if ( _type == null ) {
        StructMember _members[] = new StructMember[2];
        _members[0] = new StructMember("object_type",ORB.init().get_primitive_tc(TCKind.tk_string),null);
        _members[1] = new StructMember("UUID",OctetSeqHelper.type(),null);
        _type = ORB.init().create_struct_tc(id(),"BObjectKey",_members);
    }

    return _type;
}

public static ORB _orb()
{
    return ORB.init();
}

public static String id() {
    return "IDL:VPM_NlsProductTypes/BObjectKey:1.0";
}

public static BObjectKey read (InputStream istream) {
    BObjectKey value = new BObjectKey();
    value.object_type = istream.read_string();
    value.UUID = OctetSeqHelper.read(istream);
    return value;
}

public static void write (OutputStream ostream, BObjectKey value) {
    // The order must match read and the member order in type, or the stream is misread.
    ostream.write_string(value.object_type);
    OctetSeqHelper.write(ostream, value.UUID);
}

}
