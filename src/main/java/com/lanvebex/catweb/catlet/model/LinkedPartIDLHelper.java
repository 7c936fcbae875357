/*
 * Converts LinkedPartIDL values to and from CORBA streams and Any values, and describes them with
 * a struct TypeCode. insert wraps the value in a LinkedPartIDLHolder, whose _write calls back into
 * write here. extract checks the Any's TypeCode against type() before calling read. read and write
 * handle the six fields in one fixed order, which must stay the same on both sides for the stream
 * to decode. The TypeCode is built once and cached in _type.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class LinkedPartIDLHelper
{

    public LinkedPartIDLHelper()
    {
    }

    public static void insert(Any a, LinkedPartIDL s)
    {
        a.insert_Streamable(new LinkedPartIDLHolder(s));
    }

    public static LinkedPartIDL extract(Any a)
    {
        // Uses TypeCode.equal, so an Any holding any other type raises BAD_TYPECODE before a
        // single byte is read.
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(a.create_input_stream());
    }

    /**
     * On the first call, builds a struct TypeCode whose members follow the order read and write
     * use: three 8-octet arrays, two strings, then a 12-float array. Later calls return the cached
     * object.
     */
    public static TypeCode type()
    {
        if(_type == null)
        {
            StructMember amember[] = new StructMember[6];
            TypeCode atypecode = _orb().create_array_tc(8, ORB.init().get_primitive_tc(TCKind.tk_octet));
            amember[0] = new StructMember("coid", atypecode, null);
            atypecode = _orb().create_array_tc(8, ORB.init().get_primitive_tc(TCKind.tk_octet));
            amember[1] = new StructMember("compid", atypecode, null);
            atypecode = _orb().create_array_tc(8, ORB.init().get_primitive_tc(TCKind.tk_octet));
            amember[2] = new StructMember("clink", atypecode, null);
            amember[3] = new StructMember("caenv", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            amember[4] = new StructMember("catab", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            atypecode = _orb().create_array_tc(12, ORB.init().get_primitive_tc(TCKind.tk_float));
            amember[5] = new StructMember("matrix", atypecode, null);
            _type = ORB.init().create_struct_tc(id(), "LinkedPartIDL", amember);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:LinkedPartIDL:1.0";
    }

    /**
     * Reads without checks: 8 + 8 + 8 = 24 octets, two strings, then 12 floats, filling fresh
     * arrays sized from those IDL bounds.
     */
    public static LinkedPartIDL read(InputStream istream)
    {
        LinkedPartIDL s = new LinkedPartIDL();
        byte coid[];
        int ntmp = (coid = new byte[8]).length;
        istream.read_octet_array(coid, 0, ntmp);
        s.coid = coid;
        byte compid[];
        ntmp = (compid = new byte[8]).length;
        istream.read_octet_array(compid, 0, ntmp);
        s.compid = compid;
        byte clink[];
        ntmp = (clink = new byte[8]).length;
        istream.read_octet_array(clink, 0, ntmp);
        s.clink = clink;
        s.caenv = istream.read_string();
        s.catab = istream.read_string();
        float matrix[];
        ntmp = (matrix = new float[12]).length;
        istream.read_float_array(matrix, 0, ntmp);
        s.matrix = matrix;
        return s;
    }

    /**
     * Arrays of any length other than their IDL size, and null arrays, are rejected.
     */
    public static void write(OutputStream ostream, LinkedPartIDL s)
    {
        // Each array's length is checked just before that array is written. A bad array therefore
        // stops the call partway, after the fields before it are already in the stream.
        byte coid[] = s.coid;
        if(coid == null || coid.length != 8)
            throw new MARSHAL("Sequence/Array bounds error");
        ostream.write_octet_array(coid, 0, coid.length);
        byte compid[] = s.compid;
        if(compid == null || compid.length != 8)
            throw new MARSHAL("Sequence/Array bounds error");
        ostream.write_octet_array(compid, 0, compid.length);
        byte clink[] = s.clink;
        if(clink == null || clink.length != 8)
            throw new MARSHAL("Sequence/Array bounds error");
        ostream.write_octet_array(clink, 0, clink.length);
        // The two strings go between clink and matrix, matching their position in read and type().
        ostream.write_string(s.caenv);
        ostream.write_string(s.catab);
        float matrix[] = s.matrix;
        if(matrix == null || matrix.length != 12)
            throw new MARSHAL("Sequence/Array bounds error");
        ostream.write_float_array(matrix, 0, matrix.length);
    }

    private static TypeCode _type;
}
