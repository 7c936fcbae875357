/*
 * Marshals COM_VOLUME structs. read and write move thirteen fields in one fixed order: the
 * NlsString type, the floats volume and volumeWetArea, an AXIS, four MATHPOINTs, four MATHVECTORs
 * and the float density. Nested values go through their helpers. The layout matches COM_SURFACE
 * except for one extra float in second place. type() caches the thirteen-member struct TypeCode in
 * _type. insert and extract reuse read and write through COM_VOLUMEHolder.
 */
package com.lanvebex.catweb.analyseV5;

public class COM_VOLUMEHelper {

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.analyseV5.COM_VOLUME s) {
        any.insert_Streamable(new com.lanvebex.catweb.analyseV5.COM_VOLUMEHolder(s));
    }

    public static com.lanvebex.catweb.analyseV5.COM_VOLUME extract(org.omg.CORBA.Any any) {
        // An Any holding any other TypeCode, including the similar COM_SURFACE one, fails here
        // with BAD_TYPECODE.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    /**
     * Null until type() first runs; after that, every call returns the cached struct TypeCode.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Thirteen members: 0 type, 1 volume, 2 volumeWetArea, 3 axis, 4 to 7 the points
            // volumeCOfG, BBmin, BBmax and BBImin, 8 to 11 the four vectors, and 12 density.
            org.omg.CORBA.StructMember[] tmpList = new org.omg.CORBA.StructMember[13];

            tmpList[0] = new org.omg.CORBA.StructMember("type", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            tmpList[1] = new org.omg.CORBA.StructMember("volume", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float), null);
            tmpList[2] = new org.omg.CORBA.StructMember("volumeWetArea", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float), null);
            // Nesting AXISHelper.type() also builds the AXIS, point and vector TypeCodes the first
            // time this TypeCode is created.
            tmpList[3] = new org.omg.CORBA.StructMember("axis", com.lanvebex.catweb.analyseV5.AXISHelper.type(), null);
            tmpList[4] = new org.omg.CORBA.StructMember("volumeCOfG", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[5] = new org.omg.CORBA.StructMember("BBmin", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[6] = new org.omg.CORBA.StructMember("BBmax", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[7] = new org.omg.CORBA.StructMember("BBImin", com.lanvebex.catweb.analyseV5.MATHPOINTHelper.type(), null);
            tmpList[8] = new org.omg.CORBA.StructMember("BBIlengths", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[9] = new org.omg.CORBA.StructMember("BBIaxeU", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[10] = new org.omg.CORBA.StructMember("BBIaxeV", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[11] = new org.omg.CORBA.StructMember("BBIaxeW", com.lanvebex.catweb.analyseV5.MATHVECTORHelper.type(), null);
            tmpList[12] = new org.omg.CORBA.StructMember("density", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float), null);

            _type = _orb().create_struct_tc(com.lanvebex.catweb.analyseV5.COM_VOLUMEHelper.id(), "COM_VOLUME", tmpList);
        }

        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:COM_VOLUME:1.0";
    }

    public static com.lanvebex.catweb.analyseV5.COM_VOLUME read(org.omg.CORBA.portable.InputStream _input) {
        com.lanvebex.catweb.analyseV5.COM_VOLUME _out = new COM_VOLUME();

        _out.type = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        // volume and volumeWetArea are two untagged floats in a row, so reordering them would go
        // unnoticed. If write sends 2.0 then 5.0 and read is swapped, volume becomes 5.0.
        _out.volume = _input.read_float();
        _out.volumeWetArea = _input.read_float();
        // The AXIS follows the two floats directly and is read as one point and three vectors
        // through AXISHelper.
        _out.axis = com.lanvebex.catweb.analyseV5.AXISHelper.read(_input);
        _out.volumeCOfG = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.BBmin = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.BBmax = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.BBImin = com.lanvebex.catweb.analyseV5.MATHPOINTHelper.read(_input);
        _out.BBIlengths = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        _out.BBIaxeU = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        _out.BBIaxeV = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        _out.BBIaxeW = com.lanvebex.catweb.analyseV5.MATHVECTORHelper.read(_input);
        // density comes last, after the four vectors, matching TypeCode index 12 and the last
        // write.
        _out.density = _input.read_float();

        return _out;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.catweb.analyseV5.COM_VOLUME _value) {
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output,_value.type);
        _output.write_float(_value.volume);
        _output.write_float(_value.volumeWetArea);
        // The axis is written inline at this position, with no tag, so read must call
        // AXISHelper.read at the same point.
        com.lanvebex.catweb.analyseV5.AXISHelper.write(_output,_value.axis);
        com.lanvebex.catweb.analyseV5.MATHPOINTHelper.write(_output,_value.volumeCOfG);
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
