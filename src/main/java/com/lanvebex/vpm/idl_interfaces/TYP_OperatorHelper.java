/*
 * Treats TYP_Operator as a plain CORBA string: its TypeCode is the primitive string TypeCode, and
 * read and write are single string calls on the stream.
 */
package com.lanvebex.vpm.idl_interfaces;

public class TYP_OperatorHelper {
    private static org.omg.CORBA.TypeCode _type;

    public TYP_OperatorHelper(){
    }

    public static void insert(org.omg.CORBA.Any a, String that) {
        // Unlike the struct and sequence helpers, this puts the string straight into the Any with
        // insert_string and uses no Holder.
        a.insert_string(that);
    }

    public static String extract(org.omg.CORBA.Any a) {
        // type() is the primitive string TypeCode, so any Any holding a plain string passes this
        // check.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE ( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static  org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Cached after the first call; the primitive TypeCode comes from the default ORB.
            _type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:TYP_Operator:1.0";
    }

    public static String read(org.omg.CORBA.portable.InputStream istream){
        return istream.read_string();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, String theTYP_Oper ){
        ostream.write_string(theTYP_Oper);
    }
}
