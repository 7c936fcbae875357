/*
 * Marshals EntityNls[] as an unbounded sequence of EntityNls structs. On write it puts the array
 * length in a header, streams each element through EntityNlsHelper.write, then calls
 * array_marshal(false) on the _OrbixWeb buffer. read takes the count from the header, builds an
 * array of that size, reads each element and makes the same closing call. type() builds the
 * sequence TypeCode on first use and then reuses it.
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
 * EntityListNlsHelper.java
 */

public class EntityListNlsHelper {

    public static void insert(Any any, final EntityNls[] s) {
        any.insert_Streamable(new EntityListNlsHolder(s));
    }
    
    public static EntityNls[] extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    public static TypeCode type() {
        if (_type == null) {
            TypeCode t = com.lanvebex.catweb.analyse.model.EntityNlsHelper.type();
            // A bound of 0 sets no maximum length, so sequences of any size match this TypeCode.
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
    
    private static final String _id = "IDL:EntityListNls:1.0";

    public static EntityNls[] read(InputStream _in) {
        // For a header count of 3 this allocates EntityNls[3] and calls EntityNlsHelper.read three
        // times in index order. A count of 0 gives an empty array.
        EntityNls _s[] = new EntityNls[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        for (int i=0; i<_s.length; i++) {
            _s[i] = com.lanvebex.catweb.analyse.model.EntityNlsHelper.read(_in);
        }
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _s;
    }

    public static void write(OutputStream _out,EntityNls[] _s) {
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
        // Elements follow one another with no marker between them, so the reader relies only on
        // the header count to know where the sequence ends.
        for (int i=0; i<_s.length; i++) {
            com.lanvebex.catweb.analyse.model.EntityNlsHelper.write(_out,_s[i]);
        }
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
