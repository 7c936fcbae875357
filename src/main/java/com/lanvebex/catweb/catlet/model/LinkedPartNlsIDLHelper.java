/*
 * Marshals LinkedPartNlsIDL values over CORBA streams and Any values and supplies their struct
 * TypeCode. It follows the same layout as LinkedPartIDLHelper, except that NlsStringHelper encodes
 * the two text members, both in the stream and in the TypeCode. insert hands the value to a
 * LinkedPartNlsIDLHolder, whose _write calls write here. extract calls read only after its
 * TypeCode check passes. The TypeCode is built lazily and kept in _type.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class LinkedPartNlsIDLHelper
{

    public LinkedPartNlsIDLHelper()
    {
    }

    public static void insert(Any a, LinkedPartNlsIDL s)
    {
        a.insert_Streamable(new LinkedPartNlsIDLHolder(s));
    }

    public static LinkedPartNlsIDL extract(Any a)
    {
        // A mismatched TypeCode raises BAD_TYPECODE, and nothing is read from the Any in that
        // case.
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(a.create_input_stream());
    }

    /**
     * Member order must match read and write: coid, compid, clink, caenv, catab, matrix. The text
     * members embed NlsStringHelper's TypeCode instead of a primitive string one.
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
            amember[3] = new StructMember("caenv", NlsStringHelper.type(), null);
            amember[4] = new StructMember("catab", NlsStringHelper.type(), null);
            atypecode = _orb().create_array_tc(12, ORB.init().get_primitive_tc(TCKind.tk_float));
            amember[5] = new StructMember("matrix", atypecode, null);
            _type = ORB.init().create_struct_tc(id(), "LinkedPartNlsIDL", amember);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:LinkedPartNlsIDL:1.0";
    }

    /**
     * Builds fresh arrays of the IDL sizes 8, 8, 8 and 12 and fills them in stream order. Nothing
     * here checks the decoded values.
     */
    public static LinkedPartNlsIDL read(InputStream istream)
    {
        LinkedPartNlsIDL s = new LinkedPartNlsIDL();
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
        // Each text field is decoded by NlsStringHelper.read between the three octet arrays and
        // the float array, the same place write puts it.
        s.caenv = NlsStringHelper.read(istream);
        s.catab = NlsStringHelper.read(istream);
        float matrix[];
        ntmp = (matrix = new float[12]).length;
        istream.read_float_array(matrix, 0, ntmp);
        s.matrix = matrix;
        return s;
    }

    /**
     * Arrays of any length other than their IDL size, and null arrays, raise MARSHAL.
     */
    public static void write(OutputStream ostream, LinkedPartNlsIDL s)
    {
        // Checks run one field at a time, so a wrong-length compid raises MARSHAL after coid is
        // already in the stream.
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
        // The text fields go to NlsStringHelper.write as they are. This method checks only the
        // arrays.
        NlsStringHelper.write(ostream, s.caenv);
        NlsStringHelper.write(ostream, s.catab);
        float matrix[] = s.matrix;
        if(matrix == null || matrix.length != 12)
            throw new MARSHAL("Sequence/Array bounds error");
        ostream.write_float_array(matrix, 0, matrix.length);
    }

    private static TypeCode _type;
}
