/*
 * Converts VolumeFilter to and from CORBA streams and Any values. The struct typecode lists eleven
 * members: the key, kindSelect, clearence, accurate and iFilterMode, then the six box values as
 * separate doubles. read and write walk the same order. insert goes through VolumeFilterHolder,
 * and extract checks the typecode before calling read.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class VolumeFilterHelper
{

    /**
     * Cached after the first call to type().
     */
    private static TypeCode _type;

    public static void insert(Any any, VolumeFilter value)
    {
        any.insert_Streamable(new VolumeFilterHolder(value));
    }

    public static VolumeFilter extract(Any any)
    {
        // Any typecode other than this struct's throws BAD_TYPECODE without reading.
        if(!any.type().equal(type()))
        {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        } else
        {
            return read(any.create_input_stream());
        }
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // The array has 11 slots: 5 named scalar members plus 6 box members.
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[11];
            org.omg.CORBA.TypeCode _tmpTypeCode_1 = null;
            org.omg.CORBA.TypeCode _tmpTypeCode_2 = null;
            _tmpTypeCode_1 = BObjectKeyHelper.type();
            // tk_long is the 32-bit CORBA long, which matches Java int for kindSelect and
            // iFilterMode.
            _tmpTypeCode_2 = ORB.init().get_primitive_tc(TCKind.tk_long);
            org.omg.CORBA.TypeCode _tmpTypeCode_3 = null;
            _tmpTypeCode_3 = ORB.init().get_primitive_tc(TCKind.tk_double);
            org.omg.CORBA.TypeCode _tmpTypeCode_4 = null;
            _tmpTypeCode_4 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
            org.omg.CORBA.TypeCode _tmpTypeCode_5 = null;
            _tmpTypeCode_5 = ORB.init().get_primitive_tc(TCKind.tk_long);
            _members[0] = new StructMember("part_object", _tmpTypeCode_1, null);
            _members[1] = new StructMember("kindSelect", _tmpTypeCode_2, null);
            _members[2] = new StructMember("clearence", _tmpTypeCode_3, null);
            _members[3] = new StructMember("accurate", _tmpTypeCode_4, null);
            _members[4] = new StructMember("iFilterMode", _tmpTypeCode_5, null);
            // The six bounding-box coordinates are exposed as members volume1..volume6
            for(int i = 1; i <= 6; i++)
            {
                org.omg.CORBA.TypeCode _tmpTypeCode_6 = null;
                _tmpTypeCode_6 = ORB.init().get_primitive_tc(TCKind.tk_double);
                // Slots 5 to 10 hold the box members. For example, i = 1 fills _members[5] with
                // "volume1", and i = 6 fills _members[10] with "volume6".
                _members[4 + i] = new StructMember((new StringBuffer("volume")).append(i).toString(), _tmpTypeCode_6, null);
            }

            _type = ORB.init().create_struct_tc(id(), "VolumeFilter", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VolumeFilter:1.0";
    }

    public static VolumeFilter read(InputStream _is)
    {
        // The default constructor's key and box are replaced by the values read just below.
        VolumeFilter _theType = new VolumeFilter();
        _theType.part_object = BObjectKeyHelper.read(_is);
        _theType.kindSelect = _is.read_long();
        _theType.clearence = _is.read_double();
        _theType.accurate = _is.read_boolean();
        _theType.iFilterMode = _is.read_long();
        // A fresh array is allocated, so the result never shares a box with another instance.
        _theType.dBBVolume = new double[6];
        for(int _index = 0; _index < 6; _index++)
            _theType.dBBVolume[_index] = _is.read_double();

        return _theType;
    }

    public static void write(OutputStream _os, VolumeFilter _theType)
    {
        // Field order must match read and the member order in type(), or the stream will be
        // misread.
        BObjectKeyHelper.write(_os, _theType.part_object);
        _os.write_long(_theType.kindSelect);
        _os.write_double(_theType.clearence);
        _os.write_boolean(_theType.accurate);
        _os.write_long(_theType.iFilterMode);
        // Exactly six doubles are sent. dBBVolume must be non-null with at least six entries, and
        // any entries past the sixth are not transmitted.
        for(int _index = 0; _index < 6; _index++)
            _os.write_double(_theType.dBBVolume[_index]);

    }
}
