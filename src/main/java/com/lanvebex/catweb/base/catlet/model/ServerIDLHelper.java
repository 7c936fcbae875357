/*
 * Marshals ServerIDL as a CORBA struct. write sends id, shell and pid as string, string and long,
 * and read builds a new ServerIDL taking them back in that same order. type() builds a struct
 * TypeCode once, with the three members in matching order, and caches it in _type. insert wraps a
 * value in ServerIDLHolder; extract checks the Any's TypeCode and then reads.
 */
package com.lanvebex.catweb.base.catlet.model;

public class ServerIDLHelper
{

	public static void insert(org.omg.CORBA.Any a, ServerIDL t)
    {
        a.insert_Streamable(new ServerIDLHolder(t));
    }

    public static ServerIDL extract(org.omg.CORBA.Any a)
    {
        // An Any holding any other type raises BAD_TYPECODE before anything is read.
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
            // The member order here (id, shell, pid) must match the field order used by read and
            // write.
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[3];
            _members[0] = new org.omg.CORBA.StructMember( "id", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            _members[1] = new org.omg.CORBA.StructMember( "shell", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            _members[2] = new org.omg.CORBA.StructMember( "pid", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            _type = orb.create_struct_tc(id(),"ServerIDL",_members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:ServerIDL:1.0"; 
    }

    public static ServerIDL read(org.omg.CORBA.portable.InputStream _in)
    {
        ServerIDL s = new ServerIDL();
        // Fields must be read in the order write sends them, id then shell then pid, because the
        // stream carries no field names.
        s.id  =  _in.read_string();
        s.shell  =  _in.read_string();
        s.pid  =  _in.read_long();
        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ServerIDL s)
    {
        out.write_string( s.id );
        out.write_string( s.shell );
        out.write_long( s.pid );
    }
}
