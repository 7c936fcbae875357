/*
 * Marshals SessionTokenORB values for CORBA. type() builds the struct TypeCode once and caches it,
 * read and write move the three fields through portable streams, and insert and extract wrap a
 * value in an Any through the holder. The field order in the TypeCode, in read and in write must
 * stay the same, since the stream carries no field names.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

public class SessionTokenORBHelper
{
    public static void insert(org.omg.CORBA.Any any, SessionTokenORB value)
    {
        any.insert_Streamable(new SessionTokenORBHolder(value));
    }

    public static SessionTokenORB extract(org.omg.CORBA.Any any)
    {
        // Rejects an Any whose TypeCode differs from this struct's by throwing BAD_TYPECODE before
        // any bytes are read.
        if(!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.StructMember sm[] = new org.omg.CORBA.StructMember[3];

            sm[0] = new org.omg.CORBA.StructMember("sessionTokenId", 
                ByteArrayHelper.type(), null);

            sm[1] = new org.omg.CORBA.StructMember("creationDate", 
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);

            sm[2] = new org.omg.CORBA.StructMember("timeoutLength", 
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);

            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"SessionTokenORB", sm);
        }

        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:SessionTokenORB:1.0";    
    }

    public static SessionTokenORB read(org.omg.CORBA.portable.InputStream _is)
    {
        SessionTokenORB _res = new SessionTokenORB();
        _res.sessionTokenId = ByteArrayHelper.read(_is);
        _res.creationDate = _is.read_string();
        _res.timeoutLength = _is.read_long();
        return _res;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, SessionTokenORB _s)
    {
        // _s must not be null, since each of its fields is read here.
        ByteArrayHelper.write(_os, _s.sessionTokenId);
        _os.write_string(_s.creationDate);
        _os.write_long(_s.timeoutLength);
    }
}
