/*
 * Marshals SessionTokenORB arrays as an unbounded CORBA sequence, leaving the element format to
 * SessionTokenORBHelper. insert wraps the array in a SessionTokenListORBHolder. read and write
 * bracket the element loop with OrbixWeb marshal-buffer calls: an array header first, then
 * array_marshal(false).
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class  SessionTokenListORBHelper  {
    //    insert and extract

    public static void insert(Any a, SessionTokenORB[] value)
    {
         a.insert_Streamable(new SessionTokenListORBHolder(value)); 
    }

    public static SessionTokenORB[] extract(Any a)
    {
        if ( !a.type().equal(type()) )
               throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
           return read ( a.create_input_stream() );
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
             TypeCode _tcOf_SessionTokenListORB = SessionTokenORBHelper.type();
             // Bound 0 makes the sequence unbounded; the element type code comes from
             // SessionTokenORBHelper, so that type is built first.
             _type = ORB.init().create_sequence_tc(0, _tcOf_SessionTokenListORB);
        }
        return _type;
    };

    //    read and write

    public static SessionTokenORB[] read(InputStream i)
    {
         SessionTokenORB[] value;
         // The header supplies the element count, which sizes the array; a count of 0 gives an
         // empty array and no element reads.
         int _len0 =   _OrbixWeb.MarshalBuffer(i).extract_array_header(type());
         value = new SessionTokenORB[_len0];
         for (int _o1 = 0;_o1 < value.length; ++_o1)
             value[_o1] = SessionTokenORBHelper.read(i);
         _OrbixWeb.MarshalBuffer(i).array_marshal(false);
         return value;
    }

    public static void write(OutputStream o, SessionTokenORB[] value)
    {
         // The length goes into the header before the elements, matching the order read expects; a
         // null array throws NullPointerException at value.length.
         _OrbixWeb.MarshalBuffer(o).insert_array_header(type(), value.length);
         for (int _i1 = 0;_i1 < value.length; ++_i1)
             SessionTokenORBHelper.write(o, value[_i1]);
         _OrbixWeb.MarshalBuffer(o).array_marshal(false);
    }

    //    id

    public static String id()
    {
         return("IDL:SessionTokenListORB:1.0");
    }

    //    static fields

    private static TypeCode _type;

    //    org.omg.CORBA.ORB._orb

    public static ORB _orb()
    {
        return ORB.init();
    }

}
