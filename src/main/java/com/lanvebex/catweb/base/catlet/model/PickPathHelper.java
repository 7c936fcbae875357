/*
 * Converts PickedData arrays to and from CORBA streams and Any values as a sequence of the
 * PickedData struct. PickedInfoHelper uses it for the pickPath member. read and write put each
 * element between the MarshalBuffer wrapper's header and its closing call, and PickedDataHelper
 * encodes the element itself. insert wraps the array in a PickPathHolder, and extract checks the
 * TypeCode first.
 */
package com.lanvebex.catweb.base.catlet.model;

public class PickPathHelper {

    /**
     * Cached sequence TypeCode, built once by type().
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, PickedData[] s) {
        any.insert_Streamable(new PickPathHolder(s));
    }

    public static PickedData[] extract(org.omg.CORBA.Any any) {
        // A mismatched TypeCode raises BAD_TYPECODE and nothing is read.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode tmp0 = PickedDataHelper.type();
            // The element TypeCode is PickedDataHelper's struct type, so a change there changes
            // this sequence type.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tmp0);        
        }
        return _type;
    }
        
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
        
        
    public static String id() {
        return "IDL:PickPath:1.0";
    }
    
    static public PickedData[] read(org.omg.CORBA.portable.InputStream in) {
        // The header count sets how many PickedData structs are read; each element is a new object
        // built by PickedDataHelper.read.
        int length = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type());
        com.lanvebex.catweb.base.catlet.model.PickedData[] out = new com.lanvebex.catweb.base.catlet.model.PickedData[length];
        for(int i=0;i<out.length;i++)
            out[i] = com.lanvebex.catweb.base.catlet.model.PickedDataHelper.read(in);
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return out;
    }

    static public void write(org.omg.CORBA.portable.OutputStream _out, PickedData[] s) {
        // A null s throws NullPointerException at s.length, and PickedDataHelper.write rejects any
        // element whose uuidCatia is not 4 long.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), s.length);
        for (int i=0; i < s.length; i++) {
            com.lanvebex.catweb.base.catlet.model.PickedDataHelper.write(_out, s[i]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
