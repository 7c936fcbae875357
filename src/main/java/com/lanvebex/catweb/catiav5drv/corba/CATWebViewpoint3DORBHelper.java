/*
 * Marshals viewpoint matrices as CORBA sequences of at most 18 floats, to and from Any values and
 * streams. write checks the bound, writes a length header and then the floats. read takes the
 * length from the header and reads that many floats. The sequence TypeCode is built once and
 * cached in _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** 
* Represents the Viewpoint matrix as a bounded sequence of floats.
*/
public class CATWebViewpoint3DORBHelper
{
    private static TypeCode _type;
    public static void insert(Any any, float[] that)
    {
        any.insert_Streamable(new CATWebViewpoint3DORBHolder(that));
    }

    public static float[] extract(Any any)
    {
        if (!any.type().equal(type()))
        {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());

    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            TypeCode _base_type = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_float) ;
            // The bound of 18 in this TypeCode matches the length check in write.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(18, _base_type);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return _id;
    }

    private final static String _id = "IDL:CATWebViewpoint3DORB:1.0";

    public static float[] read(InputStream in)
    {
        // The array length comes from the header carried in the stream, so a sequence of length
        // zero yields an empty array.
        float[] result = new float[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
        in.read_float_array(result, 0, result.length);
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return result;
    }

    public static void write(OutputStream out, float[] that)
    {
        // A 16-float matrix passes this check, while 19 floats raise MARSHAL before anything is
        // written.
        if ((that != null) && (that.length > 18))
        {
            throw new MARSHAL("Sequence/Array bounds error");
        }
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);
        out.write_float_array(that, 0, that.length);
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
