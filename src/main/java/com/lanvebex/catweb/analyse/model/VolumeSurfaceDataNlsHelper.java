/*
 * Gives VolumeSurfaceDataNls the same CORBA treatment: a cached struct TypeCode, Any insertion
 * through VolumeSurfaceDataNlsHolder, and type-checked extraction. The scalar and Data3D members
 * match VolumeSurfaceData, but the entity and primitives members go through EntityNlsHelper and
 * EntityListNlsHelper. The TypeCode also carries a different repository id and name, so this type
 * and VolumeSurfaceData do not compare equal, and neither extract() accepts the other's Any.
 * read() and write() walk the members in TypeCode order.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

/** 
* VolumeSurfaceDataNlsHelper.java
*/

public class VolumeSurfaceDataNlsHelper
{
    /**
     * Built lazily by type() and shared by every later call, by the holder's _type() and by
     * extract().
     */
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, VolumeSurfaceDataNls s)
    {
        // The holder's _write delegates to write() below and its _type to type(), so the Any gets
        // both the encoded fields and this struct's TypeCode.
        a.insert_Streamable(new VolumeSurfaceDataNlsHolder(s));
    }

    public static VolumeSurfaceDataNls extract(org.omg.CORBA.Any a)
    {
        // The comparison uses TypeCode equality, so an Any built with VolumeSurfaceDataHelper
        // fails here even though its first nine members look the same.
        if (!a.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }

        return VolumeSurfaceDataNlsHelper.read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // This order defines the wire layout; read() and write() must follow it exactly, for
            // example densite first and primitives last.
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[11] ;
            members[0] = new org.omg.CORBA.StructMember("densite", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
            members[1] = new org.omg.CORBA.StructMember("volume", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
            members[2] = new org.omg.CORBA.StructMember("masse", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
            members[3] = new org.omg.CORBA.StructMember("surfMouillee", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
            members[4] = new org.omg.CORBA.StructMember("centreGravite", Data3DHelper.type(), null);
            members[5] = new org.omg.CORBA.StructMember("momentInertie", Data3DHelper.type(), null);
            members[6] = new org.omg.CORBA.StructMember("produitInertie", Data3DHelper.type(), null);
            members[7] = new org.omg.CORBA.StructMember("xmin", Data3DHelper.type(), null);
            members[8] = new org.omg.CORBA.StructMember("xmax", Data3DHelper.type(), null);
            members[9] = new org.omg.CORBA.StructMember("entity", com.lanvebex.catweb.analyse.model.EntityNlsHelper.type(), null);
            members[10] = new org.omg.CORBA.StructMember("primitives", com.lanvebex.catweb.analyse.model.EntityListNlsHelper.type(), null);
            // create_struct_tc binds the repository id from id() to the member list; the name
            // "VolumeSurfaceDataNls" is only descriptive.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(VolumeSurfaceDataNlsHelper.id(), "VolumeSurfaceDataNls", members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VolumeSurfaceDataNls:1.0";
    }

    public static VolumeSurfaceDataNls read(org.omg.CORBA.portable.InputStream in)
    {
        // The object starts empty from the no-argument constructor, and each field is then
        // overwritten in wire order.
        VolumeSurfaceDataNls s = new VolumeSurfaceDataNls();

        s.densite = in.read_double();
        s.volume = in.read_double();
        s.masse = in.read_double();
        s.surfMouillee = in.read_double();

        s.centreGravite = Data3DHelper.read(in);
        s.momentInertie = Data3DHelper.read(in);
        s.produitInertie = Data3DHelper.read(in);
        s.xmin = Data3DHelper.read(in);
        s.xmax = Data3DHelper.read(in);
        s.entity = com.lanvebex.catweb.analyse.model.EntityNlsHelper.read(in);
        // The entity list decodes into the EntityNls[] field; its length comes from the stream, as
        // EntityListNlsHelper reads it.
        s.primitives = com.lanvebex.catweb.analyse.model.EntityListNlsHelper.read(in);

        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, VolumeSurfaceDataNls s)
    {
        // The field order must match read(); swapping any two writes silently exchanges those
        // values for the receiver.
        out.write_double(s.densite);
        out.write_double(s.volume);
        out.write_double(s.masse);
        out.write_double(s.surfMouillee);

        Data3DHelper.write(out, s.centreGravite);
        Data3DHelper.write(out, s.momentInertie);
        Data3DHelper.write(out, s.produitInertie);
        Data3DHelper.write(out, s.xmin);
        Data3DHelper.write(out, s.xmax);
        com.lanvebex.catweb.analyse.model.EntityNlsHelper.write(out, s.entity);
        com.lanvebex.catweb.analyse.model.EntityListNlsHelper.write(out, s.primitives);
    }

}
