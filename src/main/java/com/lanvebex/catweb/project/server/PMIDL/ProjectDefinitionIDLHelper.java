/*
 * Marshals ProjectDefinitionIDL structs to and from CORBA streams and Any values and describes
 * them with a struct TypeCode. read and write handle the fields in the fixed order Name,
 * Responsable, Start, Finish, the same order as the TypeCode members, and they delegate both dates
 * to DateIDLHelper. The TypeCode is built once and cached in a static field.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.ORB;

public class ProjectDefinitionIDLHelper {
    private static org.omg.CORBA.TypeCode _type;
    public static void insert(final org.omg.CORBA.Any a,final ProjectDefinitionIDL that) {
        a.insert_Streamable(new ProjectDefinitionIDLHolder(that));
    }

    public static ProjectDefinitionIDL extract(final org.omg.CORBA.Any a) {
        if(!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }

        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Member order here must match read and write; reordering any of them would make the
            // TypeCode describe a layout the stream does not follow.
            final org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[4];
            _members[0] = new org.omg.CORBA.StructMember("Name",ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
            _members[1] = new org.omg.CORBA.StructMember("Responsable",ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
            _members[2] = new org.omg.CORBA.StructMember("Start",DateIDLHelper.type(),null);
            _members[3] = new org.omg.CORBA.StructMember("Finish",DateIDLHelper.type(),null);
            _type = ORB.init().create_struct_tc(id(),"ProjectDefinitionIDL",_members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:PMIDL/ProjectDefinitionIDL:1.0";
    }

    public static ProjectDefinitionIDL read(final org.omg.CORBA.portable.InputStream _in) {
        // A fresh object is built for each read, so the result never shares state with an earlier
        // one.
        final ProjectDefinitionIDL that = new ProjectDefinitionIDL();
        that.Name = _in.read_string();
        that.Responsable = _in.read_string();
        that.Start = DateIDLHelper.read(_in);
        that.Finish = DateIDLHelper.read(_in);
        return that;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream _out, final ProjectDefinitionIDL that) {
        _out.write_string(that.Name);
        _out.write_string(that.Responsable);
        DateIDLHelper.write(_out,that.Start);
        DateIDLHelper.write(_out,that.Finish);
    }
}
