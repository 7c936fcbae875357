/*
 * Marshals Filter values through CORBA streams and Any values. write emits name as a string and
 * then layers through LONGLISTHelper, and read rebuilds a new Filter in that order. type() builds
 * and caches a two-member struct TypeCode tagged with id(). insert wraps a value in a FilterHolder
 * and stores it in an Any. extract rejects an Any whose TypeCode differs from type() and otherwise
 * decodes it with read.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

public class FilterHelper
{
    /**
     * Filled on the first type() call and reused afterwards.
     */
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any any, Filter val)
    {
        any.insert_Streamable(new FilterHolder(val));
    }

    public static Filter extract(org.omg.CORBA.Any any)
    {
        // A mismatched TypeCode raises BAD_TYPECODE before any data is read.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];

            _members[0] = new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);

            // The layers member takes its TypeCode from LONGLISTHelper, the same helper that read
            // and write use for the int array.
            _members[1] = new org.omg.CORBA.StructMember("layers", com.lanvebex.catweb.analyse.model.LONGLISTHelper.type(), null);

            _type = org.omg.CORBA.ORB.init().create_struct_tc(FilterHelper.id(), "Filter", _members);

        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:Filter:1.0";
    }

    public static Filter read(final org.omg.CORBA.portable.InputStream input)
    {
        Filter result = new Filter();
        // The string comes first, then the layers list, matching write and the member order in
        // type().
        result.name = input.read_string();
        result.layers = LONGLISTHelper.read(input);
        return result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream output, final Filter input)
    {
        output.write_string(input.name);
        LONGLISTHelper.write(output, input.layers);
    }

}
