/*
 * Converts Data3D values to and from CORBA streams and Any containers as a struct of three doubles
 * named x, y and z. read and write move the fields in that fixed order. type() builds the matching
 * struct TypeCode once and caches it, and extract rejects any Any whose TypeCode differs from it.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Data3DHelper.java
 */

public class Data3DHelper {

    public static void insert(Any any, final Data3D s) {
        any.insert_Streamable(new Data3DHolder(s));
    }
    
    public static Data3D extract(Any any) {
        // A mismatched TypeCode raises BAD_TYPECODE before any bytes are read from the Any's
        // stream.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    public static TypeCode type() {
        if (_type == null) {
            StructMember s[]= new StructMember[3];
            int i = 0;
            // Member order here must stay x, y, z to match read and write, because the stream
            // carries values in sequence with no field names.
            s[i++] = new StructMember("x", ORB.init().get_primitive_tc(TCKind.tk_double), null);
            s[i++] = new StructMember("y", ORB.init().get_primitive_tc(TCKind.tk_double), null);
            s[i++] = new StructMember("z", ORB.init().get_primitive_tc(TCKind.tk_double), null);
            _type = ORB.init().create_struct_tc(id(),"Data3D", s);
        }
        return _type;
    }
    
    /** ORB **/ 
     
    public static ORB _orb()
    {
          return ORB.init();
    }
    
    /** id **/
    
    public static String id() {return _id;}
    
    private static final String _id = "IDL:Data3D:1.0";

    public static Data3D read(InputStream _in) {
        Data3D _s = new Data3D();
        _s.x = _in.read_double();
        _s.y = _in.read_double();
        _s.z = _in.read_double();
        return _s;
    }

    public static void write(OutputStream _out,Data3D _s) {
        _out.write_double(_s.x);
        _out.write_double(_s.y);
        _out.write_double(_s.z);
    }
}
