/*
 * Converts RoleSummary structs to and from CORBA streams and Any values. insert wraps the struct
 * in a RoleSummaryHolder, whose _write calls back into write here. extract first compares the
 * Any's TypeCode with type() and then reads from the Any's input stream. read and write handle the
 * fields in one fixed order (name, organization, description, then obj through RoleHelper), and
 * that order must match the member order of the TypeCode built in type().
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
* Generated from IDL definition of struct "RoleSummary"
*/

public class RoleSummaryHelper
{
    /**
     * Cached struct TypeCode, built on the first type() call and returned as is afterwards.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any a, RoleSummary that)
    {
        a.insert_Streamable(new RoleSummaryHolder(that));
    }
    public static RoleSummary extract(org.omg.CORBA.Any a)
    {
        // An Any holding any other TypeCode, a RoleSummarySeq for example, is rejected with
        // BAD_TYPECODE before a single byte is read.
        if ( !a.type ().equal(type()) )
            throw new org.omg.CORBA.BAD_TYPECODE
                ("Error inserting/extracting value from typecode.");
        return read (a.create_input_stream ());
    }
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // Four members, one per struct field, in the same order that read and write use on the
            // stream.
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[4];
            _members[0] = new org.omg.CORBA.StructMember ("name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            _members[1] = new org.omg.CORBA.StructMember ("organization", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            _members[2] = new org.omg.CORBA.StructMember ("description", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            // The obj member takes its TypeCode from RoleHelper.type(), so this TypeCode depends
            // on that one.
            _members[3] = new org.omg.CORBA.StructMember ("obj", RoleHelper.type() ,null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc (RoleSummaryHelper.id(),"RoleSummary",_members);
        }
        return _type;
    }
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    public static String id()
    {
        return "IDL:VPM_PeopleOrg/RoleSummary:1.0";
    }
    public static RoleSummary read(org.omg.CORBA.portable.InputStream _in)
    {
        RoleSummary result = new RoleSummary();
        result.name = _in.read_string();
        result.organization = _in.read_string();
        result.description = _in.read_string();
        result.obj = RoleHelper.read(_in);
        return result;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, RoleSummary s)
    {
        _out.write_string(s.name);
        _out.write_string(s.organization);
        _out.write_string(s.description);
        RoleHelper.write(_out, s.obj);
    }
}
