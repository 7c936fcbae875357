/*
 * Marshals COM_SURFACE structs. read and write move twelve fields in one fixed order: the
 * NlsString type, the float surfaceArea, an AXIS, four MATHPOINTs, four MATHVECTORs and the float
 * density. Each nested value goes through its own helper, so the axis appears on the wire as one
 * point followed by three vectors. type() caches the matching twelve-member struct TypeCode in
 * _type. insert and extract go through COM_SURFACEHolder and the Any's input stream.
 */
package com.lanvebex.catweb.analyseV5;

public class COM_SURFACEHelper {

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.analyseV5.COM_SURFACE s) {
        any.insert_Streamable(new com.lanvebex.catweb.analyseV5.COM_SURFACEHolder(s));
    }

    public static com.lanvebex.catweb.analyseV5.COM_SURFACE extract(org.omg.CORBA.Any any) {
        // A mismatched TypeCode throws BAD_TYPECODE before the stream is touched, so no partly
        // read surface is returned.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    /**
     * Filled on the first type() call and shared by every later call and by
     * COM_SURFACEHolder._type().
     */
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Twelve members: 0 type, 1 surfaceArea, 2 axis, 3 to 6 the points surfaceCOfG, BBmin,
            // BBmax and BBImin, 7 to 10 the vectors BBIlengths, BBIaxeU, BBIaxeV and BBIaxeW, and
            // 11 density.
            org.omg.CORBA.StructMember[] tmpList = new org.omg.CORBA.StructMember[12];

            tmpList[0] = new org.omg.CORBA.StructMember("type", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            tmpList[1] = new org.omg.CORBA.StructMember("surfaceArea", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float), null);
            // Calling AXISHelper.type() here also builds the AXIS TypeCode, and through it the
            // point and vector TypeCodes, the first time this one is built.
            tmpList[2] = new org.omg.CORBA.StructMember("axis", com.lanvebex.catweb.analyseV5.AXISHelper.type(), null);
            tmpList[3] = new org.omg.CORBA.StructMember("surfaceCOfG", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[4] = new org.omg.CORBA.StructMember("BBmin", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[5] = new org.omg.CORBA.StructMember("BBmax", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[6] = new org.omg.CORBA.StructMember("BBImin", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[7] = new org.omg.CORBA.StructMember("BBIlengths", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[8] = new org.omg.CORBA.StructMember("BBIaxeU", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[9] = new org.omg.CORBA.StructMember("BBIaxeV", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[10] = new org.omg.CORBA.StructMember("BBIaxeW", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[11] = new org.omg.CORBA.StructMember("density", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float), null);

            _type = _orb().create_struct_tc(com.lanvebex.catweb.analyseV5.COM_SURFACEHelper.id(), "COM_SURFACE", tmpList);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:COM_SURFACE:1.0";
    }

    public static com.lanvebex.catweb.analyseV5.COM_SURFACE read(org.omg.CORBA.portable.InputStream _input) {
        com.lanvebex.catweb.analyseV5.COM_SURFACE _out = new COM_SURFACE();

        _out.type = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        // The order must match write field for field; moving the surfaceArea read after axis would
        // fill surfaceArea from the first bytes of the AXIS origin.
        _out.surfaceArea = _input.read_float();
        _out.axis = com.lanvebex.catweb.analyseV5.AXISHelper.read(_input);
        _out.surfaceCOfG = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.BBmin = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.BBmax = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.BBImin = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.BBIlengths = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        _out.BBIaxeU = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        _out.BBIaxeV = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        _out.BBIaxeW = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        // density is read last because write sends it after the four vectors; it is the only float
        // apart from surfaceArea.
        _out.density = _input.read_float();

        return _out;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.catweb.analyseV5.COM_SURFACE _value) {
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output,_value.type);
        _output.write_float(_value.surfaceArea);
        // The AXIS is written inline as its four parts, with no tag or length, so the reader
        // relies on this position alone to find it.
        com.lanvebex.catweb.analyseV5.AXISHelper.write(_output,_value.axis);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.surfaceCOfG);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.BBmin);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.BBmax);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.BBImin);
        com.lanvebex.catweb.analyseV5.MATHVECTORHelper.write(_output,_value.BBIlengths);
        com.lanvebex.catweb.analyseV5.MATHVECTORHelper.write(_output,_value.BBIaxeU);
        com.lanvebex.catweb.analyseV5.MATHVECTORHelper.write(_output,_value.BBIaxeV);
        com.lanvebex.catweb.analyseV5.MATHVECTORHelper.write(_output,_value.BBIaxeW);
        _output.write_float(_value.density);
    }

}
