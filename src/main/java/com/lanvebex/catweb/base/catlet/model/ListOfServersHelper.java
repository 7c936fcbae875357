/*
 * Marshals an array of ServerIDL as an unbounded CORBA sequence, each element handled as a struct
 * by ServerIDLHelper. type() builds the sequence TypeCode lazily and stores it in _type. write
 * sends a length header through the stream's MarshalBuffer, then the elements in index order, then
 * calls array_marshal(false). read mirrors this and sizes its result from the header, so both
 * sides must keep the same step order. insert and extract bridge to Any values.
 */
package com.lanvebex.catweb.base.catlet.model;

public class ListOfServersHelper
{

	public static void insert(org.omg.CORBA.Any a, ServerIDL[] t)
    {
        a.insert_Streamable(new ListOfServersHolder(t));
    }

    public static ServerIDL[] extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
        {
            org.omg.CORBA.portable.InputStream _in = a.create_input_stream();
            return read(_in);
        }
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.TypeCode _tc = ServerIDLHelper.type();
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // Bound 0 means no length limit on the sequence.
            _type = orb.create_sequence_tc(0,_tc);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:ListOfServers:1.0"; 
    }

    public static ServerIDL[] read(org.omg.CORBA.portable.InputStream _in)
    {
        int I0;
        // The header count sets the array length; for example, a count of 2 leads to exactly two
        // ServerIDLHelper.read calls.
        ServerIDL _result[] = new ServerIDL[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        for(I0 = 0; I0 < _result.length; I0++)
        {
            _result[I0] = ServerIDLHelper.read(_in);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, ServerIDL s[])
    {
        int I0;
        // The header must precede the elements, since read allocates the array from it.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),s.length);
        for(I0 = 0; I0 < s.length; I0++)
        {
            ServerIDLHelper.write(_out,s[I0]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
