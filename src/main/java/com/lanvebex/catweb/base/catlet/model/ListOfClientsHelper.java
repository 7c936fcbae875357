/*
 * Marshals an array of ClientIDL as an unbounded CORBA sequence whose element TypeCode comes from
 * ClientIDLHelper. The sequence TypeCode is built on the first type() call and reused through
 * _type. write emits a length header through the stream's MarshalBuffer, then each element through
 * ClientIDLHelper, then array_marshal(false). read follows the same order and uses the header
 * count as the array size. insert and extract bridge to Any values after a TypeCode check.
 */
package com.lanvebex.catweb.base.catlet.model;

public class ListOfClientsHelper
{

	public static void insert(org.omg.CORBA.Any a, ClientIDL[] t)
    {
        a.insert_Streamable(new ListOfClientsHolder(t));
    }

    public static ClientIDL[] extract(org.omg.CORBA.Any a)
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
            org.omg.CORBA.TypeCode _tc = ClientIDLHelper.type();
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // Bound 0 declares the sequence unbounded.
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
        return "IDL:ListOfClients:1.0"; 
    }

    public static ClientIDL[] read(org.omg.CORBA.portable.InputStream _in)
    {
        int I0;
        // The count taken from the header fixes the array length; for a count of 0 no element is
        // read.
        ClientIDL _result[] = new ClientIDL[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        for(I0 = 0; I0 < _result.length; I0++)
        {
            _result[I0] = ClientIDLHelper.read(_in);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, ClientIDL s[])
    {
        int I0;
        // The length goes out first because read needs it to allocate the array before reading any
        // element.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),s.length);
        for(I0 = 0; I0 < s.length; I0++)
        {
            ClientIDLHelper.write(_out,s[I0]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
