/*
 * Marshals a PickedData struct and describes it as a CORBA struct TypeCode with three members:
 * type (short), uuid4DN (UUIDHelper's type) and uuidCatia (a fixed array of 4 IDL longs, which map
 * to Java int). read and write handle the members in that same order. The fixed array has no
 * length prefix, so the stream holds a short, then the UUID as UUIDHelper encodes it, then 4 ints.
 * PickPathHelper calls read, write and type for each element of its sequence.
 */
package com.lanvebex.catweb.base.catlet.model;

public class PickedDataHelper {

    /**
     * Cached struct TypeCode, built on the first type() call.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, PickedData s) {
        any.insert_Streamable(new PickedDataHolder(s));
    }

    public static PickedData extract(org.omg.CORBA.Any any) {
        // Only an Any carrying exactly this struct TypeCode is decoded; otherwise BAD_TYPECODE is
        // thrown.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // The member order in this array must match the order read and write use on the
            // stream.
            org.omg.CORBA.StructMember _members0[] = new org.omg.CORBA.StructMember[3];
            org.omg.CORBA.TypeCode tmp0 = null;
            org.omg.CORBA.TypeCode tmp1 = null;
            org.omg.CORBA.TypeCode tmp2 = null;

            tmp0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short);
            _members0[0] = new org.omg.CORBA.StructMember("type", tmp0,null);
            tmp1 = UUIDHelper.type();
            _members0[1] = new org.omg.CORBA.StructMember("uuid4DN", tmp1,null);
            org.omg.CORBA.TypeCode tmp3 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
            // The length 4 here is the same length read allocates and write enforces.
            tmp2 = _orb().create_array_tc(4,tmp3);
            _members0[2] = new org.omg.CORBA.StructMember("uuidCatia", tmp2,null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"PickedData",_members0);        }
        return _type;
    }
        
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
        
        
    public static String id() {
        return "IDL:PickedData:1.0";
    }
    
    static public PickedData read(org.omg.CORBA.portable.InputStream in) {
        // Each call builds a new PickedData, and its fields are filled in the struct's member
        // order.
        com.lanvebex.catweb.base.catlet.model.PickedData out = new com.lanvebex.catweb.base.catlet.model.PickedData ();
        out.type = in.read_short();
        out.uuid4DN = com.lanvebex.catweb.base.catlet.model.UUIDHelper.read(in);
        // The fixed array has no count on the wire, so exactly 4 ints are read every time.
        int[] uuidCatia = new int[4];
        in.read_long_array(uuidCatia, 0, uuidCatia.length);
        out.uuidCatia = uuidCatia;
        return out;
    }

    static public void write(org.omg.CORBA.portable.OutputStream _out, PickedData s) {
        // A null s throws NullPointerException here.
        _out.write_short(s.type);
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.write(_out,s.uuid4DN);
        // Arrays that are null or not exactly 4 long are rejected, so exactly 4 longs are
        // always written.
        if (s.uuidCatia == null || s.uuidCatia.length != 4)
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        _out.write_long_array(s.uuidCatia, 0,
            s.uuidCatia.length);
    }
}
