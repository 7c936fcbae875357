/*
 * Marshals NlsProductAttribute values. write sends Name as a string and then Value as an Any, read
 * builds a new attribute in that order, and type describes the matching two-member struct; insert
 * and extract wrap this for Any containers.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsProductAttributeHelper
{
public static void insert(Any a, NlsProductAttribute that)
{
    a.insert_Streamable(new NlsProductAttributeHolder(that));
}

public static NlsProductAttribute extract(Any a)
{
    // A mismatched TypeCode makes extract throw BAD_TYPECODE instead of decoding.
    if ( a.type().equal(type()) ) {
        return read(a.create_input_stream());
    } else {
        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
}

private static TypeCode _type = null;
public static TypeCode type() {
    // The TypeCode is built once and cached in _type.
    if ( _type == null ) {
        StructMember _members[] = new StructMember[2];
        _members[0] = new StructMember("Name",ORB.init().get_primitive_tc(TCKind.tk_string),null);
        // tk_any lets Value carry any type, since an Any sends its own TypeCode along with the
        // data.
        _members[1] = new StructMember("Value",ORB.init().get_primitive_tc(TCKind.tk_any),null);
        _type = ORB.init().create_struct_tc(id(),"NlsProductAttribute",_members);
    }

    return _type;
}

public static ORB _orb()
{
    return ORB.init();
}

public static String id() {
    return "IDL:VPM_NlsProductTypes/NlsProductAttribute:1.0";
}

public static NlsProductAttribute read (InputStream istream) {
    NlsProductAttribute value = new NlsProductAttribute();
    value.Name = istream.read_string();
    value.Value = istream.read_any();
    return value;
}

public static void write (OutputStream ostream, NlsProductAttribute value) {
    ostream.write_string(value.Name);
    ostream.write_any(value.Value);
}

}
