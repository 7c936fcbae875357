/*
 * Marshals CBObjectKey records: it builds and caches the struct TypeCode, packs records into Any
 * values through a CBObjectKeyHolder, and reads or writes the three fields to CORBA streams. Read
 * and write must keep the TypeCode's field order, key first, then Connector, then State, or peers
 * will misparse the data.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class CBObjectKeyHelper {

    private static TypeCode _type;

public static void insert(org.omg.CORBA.Any a,CBObjectKey that) {
		a.insert_Streamable(new CBObjectKeyHolder( that));
}

public static CBObjectKey extract(org.omg.CORBA.Any a) {
    if ( !a.type().equal(type()) )
	         throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

     return read(a.create_input_stream());
}

public static TypeCode type() {
        if(_type == null) {
            // Member order here defines the wire layout and must match read and write; the key's
            // TypeCode comes from BObjectKeyHelper, so the nested key is described by its own
            // struct.
            StructMember[] members = new StructMember[3];

            members[0] = new StructMember( "VPMObject" , BObjectKeyHelper.type(),null);

            members[1] = new StructMember( "Connector" ,
                _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                                           null);

            members[2] = new StructMember( "State" ,
                _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                                                    null);

                _type = _orb().create_struct_tc(id(),"CBObjectKey", members
                );    }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConnexionManager/CBObjectKey:1.0";
    }

    /**
     * Fields are read in the same order write emits them, so one record consumes exactly what one
     * write produced.
     */
    public static CBObjectKey read(org.omg.CORBA.portable.InputStream _is) {
        CBObjectKey _value = new CBObjectKey();

            _value.VPMObject  = BObjectKeyHelper.read(_is);

            _value.Connector  = _is.read_string();

            _value.State  = _is.read_string();

        return _value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, CBObjectKey _val) {
             BObjectKeyHelper.write(_os,_val.VPMObject);
             _os.write_string(_val.Connector);
             _os.write_string(_val.State);
    }
}
