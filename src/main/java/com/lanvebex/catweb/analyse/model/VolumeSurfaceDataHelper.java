/*
 * Converts VolumeSurfaceData values to and from the CORBA stream format and Any containers. type()
 * builds the struct TypeCode of eleven members on first use and caches it. read() and write()
 * stream the same members in the same order: four doubles, five Data3D values, one entity and one
 * entity list, with nested members handled by their own helpers. insert() wraps the value in a
 * VolumeSurfaceDataHolder, and extract() checks the Any's TypeCode against type() before decoding
 * with read().
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

/** 
* VolumeSurfaceDataHelper.java
*/

public class VolumeSurfaceDataHelper
{
    /**
     * Cached struct TypeCode; it stays null until the first type() call builds it, and later calls
     * return that same instance.
     */
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, VolumeSurfaceData s)
    {
    	// The holder reports type() as its TypeCode and marshals through write(), so the Any
    	// records this struct type along with the value.
    	a.insert_Streamable( new VolumeSurfaceDataHolder(s) );
    }

    public static VolumeSurfaceData extract(org.omg.CORBA.Any a)
    {
        // An Any holding any other type fails here with BAD_TYPECODE instead of being misread by
        // read().
        if (!a.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }

        return VolumeSurfaceDataHelper.read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // Member order is wire order: read() and write() must handle these eleven fields in
            // this exact sequence, or values land in the wrong fields.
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
            members[9] = new org.omg.CORBA.StructMember("entity", com.lanvebex.catweb.analyse.model.EntityHelper.type(), null);
            members[10] = new org.omg.CORBA.StructMember("primitives", com.lanvebex.catweb.analyse.model.EntityListHelper.type(), null);
            // id() supplies the repository id; "VolumeSurfaceData" is the struct's display name.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(VolumeSurfaceDataHelper.id(), "VolumeSurfaceData", members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VolumeSurfaceData:1.0";
    }

    public static VolumeSurfaceData read(org.omg.CORBA.portable.InputStream in)
    {
        // Fields are filled strictly in stream order, and the doubles carry no tags, so a stream
        // written with another layout decodes without error into wrong values.
        VolumeSurfaceData s = new VolumeSurfaceData();

        s.densite = in.read_double();
        s.volume = in.read_double();
        s.masse = in.read_double();
        s.surfMouillee = in.read_double();

        s.centreGravite = Data3DHelper.read(in);
        s.momentInertie = Data3DHelper.read(in);
        s.produitInertie = Data3DHelper.read(in);
        s.xmin = Data3DHelper.read(in);
        s.xmax = Data3DHelper.read(in);
        s.entity = com.lanvebex.catweb.analyse.model.EntityHelper.read(in);
        s.primitives = com.lanvebex.catweb.analyse.model.EntityListHelper.read(in);

        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, VolumeSurfaceData s)
    {
        // Mirror of read(): the same fields in the same order.
        out.write_double(s.densite);
        out.write_double(s.volume);
        out.write_double(s.masse);
        out.write_double(s.surfMouillee);

        Data3DHelper.write(out, s.centreGravite);
        Data3DHelper.write(out, s.momentInertie);
        Data3DHelper.write(out, s.produitInertie);
        Data3DHelper.write(out, s.xmin);
        Data3DHelper.write(out, s.xmax);
        com.lanvebex.catweb.analyse.model.EntityHelper.write(out, s.entity);
        com.lanvebex.catweb.analyse.model.EntityListHelper.write(out, s.primitives);
    }

}
