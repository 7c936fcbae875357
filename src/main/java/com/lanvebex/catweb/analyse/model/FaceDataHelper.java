/*
 * Marshals FaceData values through CORBA streams and Any values. write puts name as a string, then
 * four doubles, then five Data3D values onto an output stream, and read takes them back in that
 * same order into a new FaceData. type() builds a struct TypeCode from ten members in the same
 * order on its first call, tags it with id() and caches it in _type. insert wraps a value in a
 * FaceDataHolder and stores it in an Any. extract first checks the Any's TypeCode against type()
 * and then decodes its stream with read.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

public class FaceDataHelper
{
    /**
     * Stays null until the first call to type(), which fills it once; later calls return the same
     * object.
     */
    private static TypeCode _type = null;

    /**
     * The holder delegates to FaceDataHelper, so the value is marshalled with write and described
     * by type().
     */
    public static void insert(org.omg.CORBA.Any any, FaceData val)
    {
        any.insert_Streamable(new FaceDataHolder(val));
    }

    public static FaceData extract(org.omg.CORBA.Any any)
    {
        // An Any holding any type whose TypeCode is not equal to this struct's is rejected with
        // BAD_TYPECODE before a single field is read.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            // The ten members must match, one for one and in order, the fields that read and write
            // handle, because the TypeCode describes exactly the layout those methods put on the
            // stream.
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[10];

            _members[0] = new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);

            _members[1] = new org.omg.CORBA.StructMember("densite", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);

            _members[2] = new org.omg.CORBA.StructMember("surface", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);

            _members[3] = new org.omg.CORBA.StructMember("volume", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);

            _members[4] = new org.omg.CORBA.StructMember("epaisseur", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);

            // Each Data3D member reuses Data3DHelper.type(), so the nested layout is defined in
            // one place for all five fields.
            _members[5] = new org.omg.CORBA.StructMember("centreGravite", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            _members[6] = new org.omg.CORBA.StructMember("momentInertie", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            _members[7] = new org.omg.CORBA.StructMember("produitInertie", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            _members[8] = new org.omg.CORBA.StructMember("xmin", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            _members[9] = new org.omg.CORBA.StructMember("xmax", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            // The repository id from id() and the name "FaceData" become part of the TypeCode, so
            // extract compares against both.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(FaceDataHelper.id(), "FaceData", _members);

        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:FaceData:1.0";
    }

    public static FaceData read(final org.omg.CORBA.portable.InputStream input)
    {
        FaceData result = new FaceData();
        // Fields are read in exactly the order write emits them. Swapping any two lines would
        // shift every later value on the stream.
        result.name = input.read_string();
        result.densite = input.read_double();
        result.surface = input.read_double();
        result.volume = input.read_double();
        result.epaisseur = input.read_double();
        result.centreGravite = Data3DHelper.read(input);
        result.momentInertie = Data3DHelper.read(input);
        result.produitInertie = Data3DHelper.read(input);
        result.xmin = Data3DHelper.read(input);
        result.xmax = Data3DHelper.read(input);
        return result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream output, final FaceData input)
    {
        // This order is the wire order that read expects and that the members array in type()
        // declares. A change here must be made in all three places.
        output.write_string(input.name);
        output.write_double(input.densite);
        output.write_double(input.surface);
        output.write_double(input.volume);
        output.write_double(input.epaisseur);
        Data3DHelper.write(output, input.centreGravite);
        Data3DHelper.write(output, input.momentInertie);
        Data3DHelper.write(output, input.produitInertie);
        Data3DHelper.write(output, input.xmin);
        Data3DHelper.write(output, input.xmax);
    }

}
