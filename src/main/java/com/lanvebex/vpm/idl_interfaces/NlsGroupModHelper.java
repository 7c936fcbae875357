/*
 * Marshals NlsGroupMod structs to and from CORBA streams and Any values, and builds their struct
 * TypeCode. read and write walk the four fields in the same order (mods, groupMod, nv, then
 * effectivity), each delegated to its own helper, so nested sequences and objects handle their own
 * framing. insert wraps the struct in an NlsGroupModHolder; extract rejects an Any whose TypeCode
 * differs from type() before reading.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsGroupModHelper
{
    /**
     * Cached by the first type() call and reused afterwards.
     */
    private static org.omg.CORBA.TypeCode _type=null;

    public static void insert(org.omg.CORBA.Any a, NlsGroupMod that)
    {
        a.insert_Streamable(new NlsGroupModHolder(that));
    }

    public static NlsGroupMod extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type==null) {
            // Four members, listed in the order read and write use; changing the order here
            // without matching it there would make the TypeCode disagree with the bytes.
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[4];
            _members[0] = 
                new org.omg.CORBA.StructMember(
                    "mods",
                    NlsModificationSeqHelper.type(),
                    null);
            _members[1] = 
                new org.omg.CORBA.StructMember(
                    "groupMod",
                    NlsBaseObjectHelper.type(),
                    null);
            _members[2] = 
                new org.omg.CORBA.StructMember(
                    "nv",
                    com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHelper.type(),
                    null);
            _members[3] = 
                new org.omg.CORBA.StructMember(
                    "effectivity",
                    com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.type(),
                    null);
            _type = org.omg.CORBA.ORB.init() .create_struct_tc(
                id(), "NlsGroupMod", _members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:NlsGroupMod:1.0";
    }

    public static NlsGroupMod read(org.omg.CORBA.portable.InputStream in)
    {
        NlsGroupMod _result = new NlsGroupMod();
        // Each field is set as its part of the stream is consumed, so this order must match write
        // below.
        _result.mods=NlsModificationSeqHelper.read(in);
        _result.groupMod=NlsBaseObjectHelper.read(in);
        _result.nv=com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHelper.read(in);
        _result.effectivity=com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.read(in);
        return _result;
    }
    

    public static void write(org.omg.CORBA.portable.OutputStream out, NlsGroupMod that)
    {
        NlsModificationSeqHelper.write(out,that.mods);
        NlsBaseObjectHelper.write(out,that.groupMod);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHelper.write(out,that.nv);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.write(out,that.effectivity);
    }

}
