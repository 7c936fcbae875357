/*
 * Converts NlsChange values to and from CORBA streams and Any containers, and describes them as a
 * nine-member struct TypeCode. write sends id, the two strings and the seven base objects in
 * declaration order, and read creates a new NlsChange and fills it in that same order. type lists
 * the members identically, so the TypeCode matches the stream. insert wraps the value in an
 * NlsChangeHolder, and extract verifies the Any's TypeCode before reading. The TypeCode is built
 * lazily and cached in a static field.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsChangeHelper
{
    public NlsChangeHelper()
    {
    }

    /**
     * The holder makes the Any carry type() and stream the value through write.
     */
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.NlsChange value)
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.NlsChangeHolder(value));
    }

    /**
     * A TypeCode mismatch throws BAD_TYPECODE, so an Any holding some other type is rejected
     * before any bytes are read.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsChange extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    /**
     * Built on the first call and cached afterwards. The order here must match read and write,
     * because equal() compares member order as well as names and types.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[9];
            // id is an IDL long, which maps to the Java int field.
            _members[0] = new org.omg.CORBA.StructMember("id", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
            _members[1] = new org.omg.CORBA.StructMember("operation", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            _members[2] = new org.omg.CORBA.StructMember("op", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            // The seven object members share one TypeCode and differ only by name. Reordering them
            // here without reordering read and write would silently mislabel the data.
            _members[3] = new org.omg.CORBA.StructMember("obj1", com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.type(), null);
            _members[4] = new org.omg.CORBA.StructMember("obj2", com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.type(), null);
            _members[5] = new org.omg.CORBA.StructMember("obj3", com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.type(), null);
            _members[6] = new org.omg.CORBA.StructMember("cv", com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.type(), null);
            _members[7] = new org.omg.CORBA.StructMember("optionalModification", com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.type(), null);
            _members[8] = new org.omg.CORBA.StructMember("optionalAction", com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.type(), null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(
            id(), "NlsChange", _members
            );
        }
        return _type;
    }

    /**
     * Cache for type(). It stays null until the first call.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:NlsChange:1.0";
    }

    /**
     * The stream has no field tags, so the fields must be read in the same order write uses. Each
     * NlsBaseObjectHelper.read consumes one object's bytes before the next field begins.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsChange read(org.omg.CORBA.portable.InputStream _input)
    {
        com.lanvebex.vpm.idl_interfaces.NlsChange result = new com.lanvebex.vpm.idl_interfaces.NlsChange();
        result.id = _input.read_long();
        result.operation = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        result.op = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        result.obj1 = com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.read(_input);
        result.obj2 = com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.read(_input);
        result.obj3 = com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.read(_input);
        result.cv = com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.read(_input);
        result.optionalModification = com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.read(_input);
        result.optionalAction = com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.read(_input);
        return result;
    }

    /**
     * value must not be null. Fields go out in declaration order, and any null nested field is
     * passed to its helper unchanged.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.vpm.idl_interfaces.NlsChange value)
    {
        _output.write_long(value.id);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.operation);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.op);
        com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.write(_output, value.obj1);
        com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.write(_output, value.obj2);
        com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.write(_output, value.obj3);
        com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.write(_output, value.cv);
        com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.write(_output, value.optionalModification);
        com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.write(_output, value.optionalAction);
    }
}
