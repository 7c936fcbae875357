/*
 * Maps AssociatedDataInfo to a CORBA struct. type() builds and caches a struct TypeCode with four
 * members, and read() and write() stream the fields in that same member order. insert() and
 * extract() pass a value through an Any by way of AssociatedDataInfoHolder; extract() checks the
 * TypeCode first.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class AssociatedDataInfoHelper
{
    private static TypeCode _type;

    public static void insert(Any a, AssociatedDataInfo that)
    {
        a.insert_Streamable(new AssociatedDataInfoHolder(that));
    }

    public static AssociatedDataInfo extract(Any a)
    {
        // An Any whose TypeCode differs from this struct's is rejected with BAD_TYPECODE before
        // any bytes are read.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
            {
                // The member order here must match read() and write(): uid, then isFlowInput,
                // isFlowOutput and isFlowProduct.
                StructMember struct_members[] = new StructMember[4];

                struct_members[0] = new StructMember("uid", OctetSeqHelper.type(), null);
                struct_members[1] = new StructMember("isFlowInput", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
                struct_members[2] = new StructMember("isFlowOutput", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
                struct_members[3] = new StructMember("isFlowProduct", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);

                _type = ORB.init().create_struct_tc(id(), "AssociatedDataInfo", struct_members);
            }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id() { return "IDL:VPM_ActionQuery/AssociatedDataInfo:1.0"; }

    /**
     * Each call builds a fresh instance and fills every field from the stream, with uid read as an
     * octet sequence.
     */
    public static AssociatedDataInfo read(InputStream _is)
    {
        AssociatedDataInfo that = new AssociatedDataInfo();
        that.uid = OctetSeqHelper.read(_is);
        that.isFlowInput = _is.read_boolean();
        that.isFlowOutput = _is.read_boolean();
        that.isFlowProduct = _is.read_boolean();
        return that;
    }

    public static void write(OutputStream _os, AssociatedDataInfo that)
    {
        OctetSeqHelper.write(_os, that.uid);
        _os.write_boolean(that.isFlowInput);
        _os.write_boolean(that.isFlowOutput);
        _os.write_boolean(that.isFlowProduct);
    }
}
