/*
 * Converts AXIS values to and from CORBA streams and Any containers, and describes their layout as
 * a TypeCode. write sends the origin point and then the vectors v1, v2 and v3, each through the
 * point or vector helper. read takes them back in the same order. insert and extract reuse this
 * pair: insert wraps the value in an AXISHolder, and extract reads from the Any's input stream.
 * type() builds the struct TypeCode on its first call and keeps it in _type.
 */
package com.lanvebex.catweb.analyseV5;

public class AXISHelper {

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.analyseV5.AXIS s) {
        any.insert_Streamable(new com.lanvebex.catweb.analyseV5.AXISHolder(s));
    }

    public static com.lanvebex.catweb.analyseV5.AXIS extract(org.omg.CORBA.Any any) {
        // Rejects an Any whose TypeCode is not the AXIS struct TypeCode, throwing BAD_TYPECODE
        // before any bytes are read.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    /**
     * Null until the first type() call fills it; every later call returns this same TypeCode
     * object.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Four members, listed in the order read and write use: origin at index 0, then v1,
            // v2, v3.
            org.omg.CORBA.StructMember[] tmpList = new org.omg.CORBA.StructMember[4];
            tmpList[0] = new org.omg.CORBA.StructMember("origin", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[1] = new org.omg.CORBA.StructMember("v1", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[2] = new org.omg.CORBA.StructMember("v2", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[3] = new org.omg.CORBA.StructMember("v3", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            _type = _orb().create_struct_tc(com.lanvebex.catweb.analyseV5.AXISHelper.id(),"AXIS", tmpList);
        }

        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        // ORB.init() with no arguments returns the singleton ORB, which here only builds
        // TypeCodes.
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:AXIS:1.0";
    }

    public static com.lanvebex.catweb.analyseV5.AXIS read(org.omg.CORBA.portable.InputStream _input) {
        com.lanvebex.catweb.analyseV5.AXIS _out = new AXIS();

        // The stream has no field names, so this order must match write exactly; reading v1 before
        // origin would fill each field with the next field's bytes.
        _out.origin = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.v1 = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        _out.v2 = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        _out.v3 = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);

        return _out;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.catweb.analyseV5.AXIS _value) {
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output, _value.origin);
        com.lanvebex.catweb.analyseV5.MATHVECTORHelper.write(_output, _value.v1);
        com.lanvebex.catweb.analyseV5.MATHVECTORHelper.write(_output, _value.v2);
        com.lanvebex.catweb.analyseV5.MATHVECTORHelper.write(_output, _value.v3);
    }

}
