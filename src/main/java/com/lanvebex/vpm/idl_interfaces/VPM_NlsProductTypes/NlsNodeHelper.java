/*
 * Marshals NlsNode values for CORBA. write sends the ten fields in a fixed order, read builds a
 * fresh NlsNode by reading them back in that order, and type describes the same ten members as a
 * struct TypeCode. Byte arrays go through OctetSeqHelper, the name through NlsStringHelper, the
 * attribute arrays through NlsProductAttributeSeqHelper and the status through expandedTypeHelper,
 * while insert and extract wrap all this for Any values.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsNodeHelper
{
public static void insert(Any a, NlsNode that)
{
    a.insert_Streamable(new NlsNodeHolder(that));
}

public static NlsNode extract(Any a)
{
    // extract decodes only when the Any's TypeCode equals this struct's; otherwise it throws
    // BAD_TYPECODE rather than misreading the data.
    if ( a.type().equal(type()) ) {
        return read(a.create_input_stream());
    } else {
        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
}

private static TypeCode _type = null;
public static TypeCode type() {
    // The TypeCode is built on the first call and cached in _type; the member order here must
    // follow the order that read and write use.
    if ( _type == null ) {
        StructMember _members[] = new StructMember[10];
        _members[0] = new StructMember("UUID",OctetSeqHelper.type(),null);
        _members[1] = new StructMember("Ref",OctetSeqHelper.type(),null);
        _members[2] = new StructMember("Name",NlsStringHelper.type(),null);
        _members[3] = new StructMember("AttributeList",NlsProductAttributeSeqHelper.type(),null);
        _members[4] = new StructMember("ContextPropertiesList",NlsProductAttributeSeqHelper.type(),null);
        _members[5] = new StructMember("Type",ORB.init().get_primitive_tc(TCKind.tk_string),null);
        _members[6] = new StructMember("DerivedType",ORB.init().get_primitive_tc(TCKind.tk_string),null);
        _members[7] = new StructMember("Level",ORB.init().get_primitive_tc(TCKind.tk_short),null);
        // ChildrenCount is a Java int, so it maps to the 32-bit CORBA long; Level, a short, maps
        // to tk_short.
        _members[8] = new StructMember("ChildrenCount",ORB.init().get_primitive_tc(TCKind.tk_long),null);
        _members[9] = new StructMember("ExpandedStatus",expandedTypeHelper.type(),null);
        _type = ORB.init().create_struct_tc(id(),"NlsNode",_members);
    }

    return _type;
}

public static ORB _orb()
{
    return ORB.init();
}

public static String id() {
    return "IDL:VPM_NlsProductTypes/NlsNode:1.0";
}

public static NlsNode read (InputStream istream) {
    // Each field is read in the order of the TypeCode members; reading one out of place shifts
    // every later field.
    NlsNode value = new NlsNode();
    value.UUID = OctetSeqHelper.read(istream);
    value.Ref = OctetSeqHelper.read(istream);
    value.Name = NlsStringHelper.read(istream);
    value.AttributeList = NlsProductAttributeSeqHelper.read(istream);
    value.ContextPropertiesList = NlsProductAttributeSeqHelper.read(istream);
    value.Type = istream.read_string();
    value.DerivedType = istream.read_string();
    value.Level = istream.read_short();
    value.ChildrenCount = istream.read_long();
    value.ExpandedStatus = expandedTypeHelper.read(istream);
    return value;
}

public static void write (OutputStream ostream, NlsNode value) {
    OctetSeqHelper.write(ostream, value.UUID);
    OctetSeqHelper.write(ostream, value.Ref);
    NlsStringHelper.write(ostream, value.Name);
    NlsProductAttributeSeqHelper.write(ostream, value.AttributeList);
    NlsProductAttributeSeqHelper.write(ostream, value.ContextPropertiesList);
    ostream.write_string(value.Type);
    ostream.write_string(value.DerivedType);
    ostream.write_short(value.Level);
    ostream.write_long(value.ChildrenCount);
    expandedTypeHelper.write(ostream, value.ExpandedStatus);
}

}
