/*
 * Marshals CNode records: it caches the struct TypeCode, inserts into Any values through
 * CNodeHolder, and reads or writes the node followed by Connector and State. The layout matches
 * CBObjectKeyHelper except that the first member is an NlsNode described by NlsNodeHelper, so the
 * two TypeCodes differ.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class CNodeHelper {

    private static TypeCode _type;

public static void insert(org.omg.CORBA.Any a,CNode that) {
		a.insert_Streamable(new CNodeHolder( that));
}

public static CNode extract(org.omg.CORBA.Any a) {
    // Full TypeCodes are compared here, so an Any carrying a CBObjectKey fails with BAD_TYPECODE
    // even though it has the same three member names.
    if ( !a.type().equal(type()) )
	         throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

     return read(a.create_input_stream());
}

public static TypeCode type() {
        if(_type == null) {
            StructMember[] members = new StructMember[3];

            members[0] = new StructMember( "VPMObject" , 
                NlsNodeHelper.type(),null);

            members[1] = new StructMember( "Connector" ,
                _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                                           null);

            members[2] = new StructMember( "State" ,
                _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                                                    null);

                _type = _orb().create_struct_tc(id(),"CNode", members
                );    }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConnexionManager/CNode:1.0";
    }

    public static CNode read(org.omg.CORBA.portable.InputStream _is) {
        CNode _value = new CNode();

            // The nested node is read before the strings because type(), write and read all place
            // it first.
            _value.VPMObject  = 
               NlsNodeHelper.read(_is);

            _value.Connector  = _is.read_string();

            _value.State  = _is.read_string();

        return _value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, CNode _val) {
            NlsNodeHelper.write(_os,_val.VPMObject);
             _os.write_string(_val.Connector);
             _os.write_string(_val.State);
    }
}
