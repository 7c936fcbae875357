/*
 * Converts Error records to and from a CORBA struct with four members: short severity, string
 * full_message, string source_file and long source_line. type() builds and caches the struct
 * TypeCode, and extract rejects an Any whose TypeCode differs. read and write move the fields in
 * exactly the TypeCode's member order, so the two must stay in step.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;

public class ErrorHelper{

    /**
     * Null until the first type() call fills it.
     */
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a,Error h)
    {a.insert_Streamable(new ErrorHolder(h));}

    public static Error extract(org.omg.CORBA.Any a)
    {
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
    if (_type == null) {
       // Four members, in the same order that read and write use.
       org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[4];
       TypeCode _tmp1 = null;
       _tmp1 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short);
       _members0[0] = new org.omg.CORBA.StructMember("severity",_tmp1,null);
       _tmp1 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
       _members0[1] = new org.omg.CORBA.StructMember("full_message",_tmp1,null);
       _tmp1 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
       _members0[2] = new org.omg.CORBA.StructMember("source_file",_tmp1,null);
       _tmp1 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
       _members0[3] = new org.omg.CORBA.StructMember("source_line",_tmp1,null);
       // Takes id() as the repository id, so the TypeCode and id() cannot drift apart.
       _type =org.omg.CORBA.ORB.init().create_struct_tc(id(),"Error",_members0);
    }
    return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {return "IDL:ENOVServerControl/Error:1.0";}

    public static Error read(org.omg.CORBA.portable.InputStream _is)
    {
    Error value = new Error();
    value.severity=_is.read_short();
    value.full_message=_is.read_string();
    value.source_file=_is.read_string();
    value.source_line=_is.read_long();
    return value;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os,Error value)
    {
    // value must not be null, because its fields are read directly.
    _os.write_short(value.severity);
    _os.write_string(value.full_message);
    _os.write_string(value.source_file);
    _os.write_long(value.source_line);
    }



}
