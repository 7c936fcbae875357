/*
 * Marshals ServerTokenORB arrays as an unbounded CORBA sequence, leaving the element format to
 * ServerTokenORBHelper. insert wraps the array in a ServerTokenListORBHolder. read and write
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

public class  ServerTokenListORBHelper  {
    //    insert and extract

    public static void insert(Any a, ServerTokenORB[] value)
    {
         a.insert_Streamable(new ServerTokenListORBHolder(value)); 
    }

    public static ServerTokenORB[] extract(Any a)
    {
        if ( !a.type().equal(type()) )
               throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
           return read ( a.create_input_stream() );
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
             TypeCode _tcOf_ServerTokenListORB = ServerTokenORBHelper.type();
             // Bound 0 makes the sequence unbounded; the element type code comes from
             // ServerTokenORBHelper, so that type is built first.
             _type = ORB.init().create_sequence_tc(0, _tcOf_ServerTokenListORB);
        }
        return _type;
    };

    //    read and write

    public static ServerTokenORB[] read(InputStream i)
    {
         ServerTokenORB[] value;
         // The header supplies the element count, which sizes the array; a count of 0 gives an
         // empty array and no element reads.
         int _len0 =   _OrbixWeb.MarshalBuffer(i).extract_array_header(type());
         value = new ServerTokenORB[_len0];
         for (int _o1 = 0;_o1 < value.length; ++_o1)
             value[_o1] = ServerTokenORBHelper.read(i);
         _OrbixWeb.MarshalBuffer(i).array_marshal(false);
         return value;
    }

    public static void write(OutputStream o, ServerTokenORB[] value)
    {
         // The length goes into the header before the elements, matching the order read expects; a
         // null array throws NullPointerException at value.length.
         _OrbixWeb.MarshalBuffer(o).insert_array_header(type(), value.length);
         for (int _i1 = 0;_i1 < value.length; ++_i1)
             ServerTokenORBHelper.write(o, value[_i1]);
         _OrbixWeb.MarshalBuffer(o).array_marshal(false);
    }

    //    id

    public static String id()
    {
         return("IDL:ServerTokenListORB:1.0");
    }

    //    static fields

    private static TypeCode _type;

    //    org.omg.CORBA.ORB._orb

    public static ORB _orb()
    {
        return ORB.init();
    }

}
