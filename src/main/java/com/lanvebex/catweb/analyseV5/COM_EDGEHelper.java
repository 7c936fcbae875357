/*
 * Marshals COM_EDGE structs. write sends, in one fixed order, the NlsString type, the EdgeType,
 * the floats length, radius and angle, and then centerPoint, startPoint, middlePoint and endPoint
 * through their helpers. read takes them back in that order. type() builds the matching
 * nine-member struct TypeCode once and caches it in _type. insert and extract route an Any through
 * COM_EDGEHolder and the same read and write methods.
 */
package com.lanvebex.catweb.analyseV5;

public class COM_EDGEHelper {

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.analyseV5.COM_EDGE s) {
        any.insert_Streamable(new com.lanvebex.catweb.analyseV5.COM_EDGEHolder(s));
    }

    public static com.lanvebex.catweb.analyseV5.COM_EDGE extract(org.omg.CORBA.Any any) {
        // Checks the Any's TypeCode first, so a value of another type fails with BAD_TYPECODE
        // instead of being misread as an edge.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    /**
     * Null until type() first runs; the struct TypeCode built then is reused on every later call.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Nine members: index 0 is the type string, 1 the edge kind, 2 to 4 the three floats,
            // and 5 to 8 the four points, in the same order as read and write.
            org.omg.CORBA.StructMember[] tmpList = new org.omg.CORBA.StructMember[9];

            tmpList[0] = new org.omg.CORBA.StructMember("type", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            tmpList[1] = new org.omg.CORBA.StructMember("edgeType", com.lanvebex.catweb.analyseV5.EdgeTypeHelper.type(), null);
            // Float members use the ORB's primitive tk_float TypeCode, while nested structs reuse
            // the TypeCode from their own helper.
            tmpList[2] = new org.omg.CORBA.StructMember("length", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float), null);
            tmpList[3] = new org.omg.CORBA.StructMember("radius", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float), null);
            tmpList[4] = new org.omg.CORBA.StructMember("angle", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float), null);
            tmpList[5] = new org.omg.CORBA.StructMember("centerPoint", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[6] = new org.omg.CORBA.StructMember("startPoint", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[7] = new org.omg.CORBA.StructMember("middlePoint", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[8] = new org.omg.CORBA.StructMember("endPoint", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);

            _type = _orb().create_struct_tc(com.lanvebex.catweb.analyseV5.COM_EDGEHelper.id(), "COM_EDGE", tmpList);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:COM_EDGE:1.0";
    }

    public static com.lanvebex.catweb.analyseV5.COM_EDGE read(org.omg.CORBA.portable.InputStream _input) {
        com.lanvebex.catweb.analyseV5.COM_EDGE _out = new COM_EDGE();

        // Each read takes the next bytes from the stream, so this order must stay identical to
        // write; reading radius before length would silently swap those two floats.
        _out.type = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        _out.edgeType = com.lanvebex.catweb.analyseV5.EdgeTypeHelper.read(_input);
        _out.length = _input.read_float();
        _out.radius = _input.read_float();
        _out.angle = _input.read_float();
        _out.centerPoint = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.startPoint = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.middlePoint = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.endPoint = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);

        return _out;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.catweb.analyseV5.COM_EDGE _value) {
        // The EdgeType goes second, right after the NlsString, to match index 1 of the TypeCode
        // and the second read in read.
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output,_value.type);
        com.lanvebex.catweb.analyseV5.EdgeTypeHelper.write(_output,_value.edgeType);
        _output.write_float(_value.length);
        _output.write_float(_value.radius);
        _output.write_float(_value.angle);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.centerPoint);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.startPoint);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.middlePoint);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.endPoint);
    }

}
