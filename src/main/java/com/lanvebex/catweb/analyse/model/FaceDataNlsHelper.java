/*
 * Marshals FaceDataNls values through CORBA streams and Any values. It follows the FaceData
 * layout, except that name is read and written by NlsStringHelper instead of as a plain string.
 * write emits name, four doubles and five Data3D values, and read rebuilds a new FaceDataNls in
 * the same order. type() builds and caches a ten-member struct TypeCode tagged with id(). insert
 * wraps a value in a FaceDataNlsHolder and puts it in an Any, while extract checks the Any's
 * TypeCode before decoding it with read.
 */
package com.lanvebex.catweb.analyse.model;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.TypeCode;

public class FaceDataNlsHelper
{
    /**
     * Stays null until the first type() call builds it; every later call returns this cached
     * TypeCode.
     */
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any any, FaceDataNls val)
    {
        any.insert_Streamable(new FaceDataNlsHolder(val));
    }

    public static FaceDataNls extract(org.omg.CORBA.Any any)
    {
        // An Any carrying a different TypeCode, including the plain FaceData struct, is refused
        // with BAD_TYPECODE before any data is read.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            // The member order here must match the order used by read and write, since the
            // TypeCode describes that stream layout.
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[10];

            // The name member takes its TypeCode from NlsStringHelper. It is not a primitive
            // string TypeCode as in FaceDataHelper.
            _members[0] = new org.omg.CORBA.StructMember("name", NlsStringHelper.type(), null);

            _members[1] = new org.omg.CORBA.StructMember("densite", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);

            _members[2] = new org.omg.CORBA.StructMember("surface", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);

            _members[3] = new org.omg.CORBA.StructMember("volume", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);

            _members[4] = new org.omg.CORBA.StructMember("epaisseur", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);

            _members[5] = new org.omg.CORBA.StructMember("centreGravite", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            _members[6] = new org.omg.CORBA.StructMember("momentInertie", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            _members[7] = new org.omg.CORBA.StructMember("produitInertie", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            _members[8] = new org.omg.CORBA.StructMember("xmin", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            _members[9] = new org.omg.CORBA.StructMember("xmax", com.lanvebex.catweb.analyse.model.Data3DHelper.type(), null);

            // Uses the repository id from id() and the name "FaceDataNls". These keep this struct
            // distinct from FaceData even though the numeric and Data3D members are the same.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(FaceDataNlsHelper.id(), "FaceDataNls", _members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:FaceDataNls:1.0";
    }

    public static FaceDataNls read(final org.omg.CORBA.portable.InputStream input)
    {
        FaceDataNls result = new FaceDataNls();
        // Each field is read in the order write emits it. Moving a line would misalign every later
        // value.
        result.name = NlsStringHelper.read(input);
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

    public static void write(final org.omg.CORBA.portable.OutputStream output, final FaceDataNls input)
    {
        // Wire order: name first through NlsStringHelper, then densite, surface, volume and
        // epaisseur, then the five Data3D values.
        NlsStringHelper.write(output, input.name);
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
