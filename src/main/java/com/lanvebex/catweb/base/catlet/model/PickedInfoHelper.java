/*
 * Marshals a PickedInfo struct and describes it as a CORBA struct TypeCode with three members:
 * depth (short), pickPath (the PickPath sequence) and point (a fixed array of 3 floats). read and
 * write walk the members in that order. pickPath goes to PickPathHelper, which hands each element
 * to PickedDataHelper. On the stream a PickedInfo is a short, a counted list of PickedData
 * structs, then exactly 3 floats.
 */
package com.lanvebex.catweb.base.catlet.model;

public class PickedInfoHelper {

    /**
     * Cached struct TypeCode, built once by type().
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, PickedInfo s) {
        any.insert_Streamable(new PickedInfoHolder(s));
    }

    public static PickedInfo extract(org.omg.CORBA.Any any) {
        // BAD_TYPECODE is thrown unless the Any holds exactly this struct type.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.StructMember _members0[] = new org.omg.CORBA.StructMember[3];
            org.omg.CORBA.TypeCode tmp0 = null;
            org.omg.CORBA.TypeCode tmp1 = null;
            org.omg.CORBA.TypeCode tmp2 = null;

            tmp0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short);
            _members0[0] = new org.omg.CORBA.StructMember("depth", tmp0,null);
            // The nested sequence TypeCode comes from PickPathHelper, so a change to PickedData's
            // type also changes this one.
            tmp1 = PickPathHelper.type();
            _members0[1] = new org.omg.CORBA.StructMember("pickPath", tmp1,null);
            org.omg.CORBA.TypeCode tmp3 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
            // 3 is the length read allocates and write insists on.
            tmp2 = _orb().create_array_tc(3,tmp3);
            _members0[2] = new org.omg.CORBA.StructMember("point", tmp2,null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"PickedInfo",_members0);        }
        return _type;
    }
        
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
        
        
    public static String id() {
        return "IDL:PickedInfo:1.0";
    }
    
    static public PickedInfo read(org.omg.CORBA.portable.InputStream in) {
        // Each call returns a new PickedInfo.
        com.lanvebex.catweb.base.catlet.model.PickedInfo out = new com.lanvebex.catweb.base.catlet.model.PickedInfo ();
        out.depth = in.read_short();
        out.pickPath = com.lanvebex.catweb.base.catlet.model.PickPathHelper.read(in);
        // point has no length prefix on the wire because the TypeCode fixes it at 3 floats.
        float[] point = new float[3];
        in.read_float_array(point, 0, point.length);
        out.point = point;
        return out;
    }

    static public void write(org.omg.CORBA.portable.OutputStream _out, PickedInfo s) {
        // depth is written first to match the struct member order; a null s throws
        // NullPointerException here.
        _out.write_short(s.depth);
        com.lanvebex.catweb.base.catlet.model.PickPathHelper.write(_out,s.pickPath);
        // A null array, or one whose length is not exactly 3, is rejected.
        if (s.point == null || s.point.length != 3)
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        _out.write_float_array(s.point, 0,
            s.point.length);
    }
}
