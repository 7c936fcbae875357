/*
 * Converts DataServerLocation to and from its CORBA struct form: a string host followed by a
 * 32-bit port. type() builds the struct TypeCode once and caches it, and extract refuses an Any
 * whose TypeCode differs. read and write move the two fields in the order the TypeCode lists them.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;

public class DataServerLocationHelper{

    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a,DataServerLocation h)
    {a.insert_Streamable(new DataServerLocationHolder(h));}

    public static DataServerLocation extract(org.omg.CORBA.Any a)
    {
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
    if (_type == null) {
       org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[2];
       TypeCode _tmp1 = null;
       _tmp1 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
       // Member order here fixes the wire order, and read and write must follow it.
       _members0[0] = new org.omg.CORBA.StructMember("host",_tmp1,null);
       // IDL long is 32 bits, which matches the Java int port.
       _tmp1 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
       _members0[1] = new org.omg.CORBA.StructMember("port",_tmp1,null);
       _type =org.omg.CORBA.ORB.init().create_struct_tc(id(),"DataServerLocation",_members0);
    }
    return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {return "IDL:ENOVServerControl/DataServerLocation:1.0";}

    public static DataServerLocation read(org.omg.CORBA.portable.InputStream _is)
    {
    DataServerLocation value = new DataServerLocation();
    // Reads host, then port; for host "db1" and port 1570 the stream holds the string "db1"
    // followed by the long 1570.
    value.host=_is.read_string();
    value.port=_is.read_long();
    return value;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os,DataServerLocation value)
    {
    // value must not be null, because its fields are read directly.
    _os.write_string(value.host);
    _os.write_long(value.port);
    }



}
