/*
 * Marshals Entity[] as an unbounded CORBA sequence of Entity structs. write puts a header with the
 * length on the _OrbixWeb marshal buffer, writes each element through EntityHelper.write, then
 * calls array_marshal(false). read mirrors those steps to size and fill a new array. type() caches
 * a sequence TypeCode built from EntityHelper's struct TypeCode.
 */
package com.lanvebex.catweb.analyse.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * EntityListHelper.java
 */

public class EntityListHelper {

    public static void insert(Any any, final Entity[] s) {
        any.insert_Streamable(new EntityListHolder(s));
    }
    
    public static Entity[] extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    public static TypeCode type() {
        if (_type == null) {
            TypeCode t = com.lanvebex.catweb.analyse.model.EntityHelper.type();
            // A bound of 0 makes the sequence unbounded, so the TypeCode accepts any array length.
            _type = ORB.init().create_sequence_tc(0, t);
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
    
    private static final String _id = "IDL:EntityList:1.0";

    public static Entity[] read(InputStream _in) {
        // The array is sized from the count in the header, so an empty sequence gives a
        // zero-length array and the loop reads nothing.
        Entity _s[] = new Entity[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        for (int i=0; i<_s.length; i++) {
            _s[i] = com.lanvebex.catweb.analyse.model.EntityHelper.read(_in);
        }
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _s;
    }

    public static void write(OutputStream _out,Entity[] _s) {
        // The length goes into the header before any element. A null array throws
        // NullPointerException when its length is taken.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
        for (int i=0; i<_s.length; i++) {
            com.lanvebex.catweb.analyse.model.EntityHelper.write(_out,_s[i]);
        }
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
