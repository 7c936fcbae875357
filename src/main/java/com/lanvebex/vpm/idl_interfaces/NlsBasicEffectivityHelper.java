/*
 * Converts NlsBasicEffectivity values to and from CORBA streams and Any containers, and describes
 * their layout as a struct TypeCode. write sends the eleven fields in a fixed order, read builds a
 * new object by reading them back in that same order, and type lists the members in that order
 * too, so the description matches the wire form. insert wraps the value in an
 * NlsBasicEffectivityHolder, whose streaming methods call back into read and write. extract checks
 * the Any's TypeCode before reading. The TypeCode is built once and kept in a static field shared
 * by every caller.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsBasicEffectivityHelper
{
    public NlsBasicEffectivityHelper()
    {
    }

    /**
     * The Any receives the value inside a holder, so it carries type() as its TypeCode and streams
     * the value through write.
     */
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity value)
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivityHolder(value));
    }

    /**
     * The Any's TypeCode is compared structurally with type(), including the repository id and
     * member list. An Any holding any other type throws BAD_TYPECODE instead of being misread.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    /**
     * Builds the struct TypeCode on the first call and returns the cached object on later calls.
     * The member names, types and order must stay identical to read and write, or equal() in
     * extract stops matching what is actually streamed.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[11];
            _members[0] = new org.omg.CORBA.StructMember("startDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
            _members[1] = new org.omg.CORBA.StructMember("endDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
            // An IDL long is a 32-bit integer and maps to the Java int fields startRange and
            // endRange.
            _members[2] = new org.omg.CORBA.StructMember("startRange", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
            _members[3] = new org.omg.CORBA.StructMember("endRange", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
            _members[4] = new org.omg.CORBA.StructMember("startMilestone", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            _members[5] = new org.omg.CORBA.StructMember("endMilestone", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            _members[6] = new org.omg.CORBA.StructMember("specExpression", com.lanvebex.vpm.idl_interfaces.NlsSpecExpressionHelper.type(), null);
            _members[7] = new org.omg.CORBA.StructMember("startUser", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            _members[8] = new org.omg.CORBA.StructMember("endUser", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            _members[9] = new org.omg.CORBA.StructMember("startSpec", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            _members[10] = new org.omg.CORBA.StructMember("endSpec", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            // The repository id from id() is part of the TypeCode, so changing that string changes
            // which Any values extract accepts.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(
            id(), "NlsBasicEffectivity", _members
            );
        }
        return _type;
    }

    /**
     * Cache for type(). It stays null until the first call.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    /**
     * Returns the process-wide ORB that the no-argument ORB.init() yields.
     */
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:NlsBasicEffectivity:1.0";
    }

    /**
     * Creates a fresh object and fills it field by field in wire order, since the stream carries
     * no field names. For example, reading endDate before startDate would swap the two. Each
     * nested helper consumes exactly its own part of the stream.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity read(org.omg.CORBA.portable.InputStream _input)
    {
        com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity result = new com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity();
        result.startDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(_input);
        result.endDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(_input);
        result.startRange = _input.read_long();
        result.endRange = _input.read_long();
        result.startMilestone = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        result.endMilestone = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        result.specExpression = com.lanvebex.vpm.idl_interfaces.NlsSpecExpressionHelper.read(_input);
        result.startUser = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        result.endUser = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        result.startSpec = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        result.endSpec = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        return result;
    }

    /**
     * value must not be null, because its fields are read directly. Fields go out in the order
     * read expects, and each nested field is handed to its helper as it stands.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity value)
    {
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(_output, value.startDate);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(_output, value.endDate);
        _output.write_long(value.startRange);
        _output.write_long(value.endRange);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.startMilestone);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.endMilestone);
        com.lanvebex.vpm.idl_interfaces.NlsSpecExpressionHelper.write(_output, value.specExpression);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.startUser);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.endUser);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.startSpec);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.endSpec);
    }
}
