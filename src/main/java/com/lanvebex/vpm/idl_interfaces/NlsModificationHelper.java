/*
 * Marshals NlsModification structs to and from CORBA streams and Any values, and builds their
 * struct TypeCode. read and write handle three fields in a fixed order: mod through
 * NlsBaseObjectHelper, xmlTree through NlsStringHelper, and effectivity through
 * NlsXEffectivityValuesSeqHelper. insert wraps the value in an NlsModificationHolder; extract
 * checks the Any's TypeCode before reading.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsModificationHelper
{
    /**
     * Filled on the first type() call and returned as is afterwards.
     */
    private static org.omg.CORBA.TypeCode _type=null;

    public static void insert(org.omg.CORBA.Any a, NlsModification that)
    {
        a.insert_Streamable(new NlsModificationHolder(that));
    }

    public static NlsModification extract(org.omg.CORBA.Any a)
    {
        // A TypeCode mismatch throws BAD_TYPECODE before the Any's stream is opened.
        if(!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type==null) {
            // The member order must match the order read and write use, so the TypeCode describes
            // the real layout.
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[3];
            _members[0] = 
                new org.omg.CORBA.StructMember(
                    "mod",
                    NlsBaseObjectHelper.type(),
                    null);
            // xmlTree takes its TypeCode from NlsStringHelper instead of the primitive string
            // TypeCode, so its wire layout is whatever that helper reads and writes.
            _members[1] = 
                new org.omg.CORBA.StructMember(
                    "xmlTree",
                    com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                    null);
            _members[2] = 
                new org.omg.CORBA.StructMember(
                    "effectivity",
                    com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.type(),
                    null);
            _type = org.omg.CORBA.ORB.init() .create_struct_tc(
                id(), "NlsModification", _members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:NlsModification:1.0";
    }

    public static NlsModification read(org.omg.CORBA.portable.InputStream in)
    {
        NlsModification _result = new NlsModification();
        _result.mod=NlsBaseObjectHelper.read(in);
        _result.xmlTree=com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
        _result.effectivity=com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.read(in);
        return _result;
    }
    

    public static void write(org.omg.CORBA.portable.OutputStream out, NlsModification that)
    {
        NlsBaseObjectHelper.write(out,that.mod);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(out,that.xmlTree);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.write(out,that.effectivity);
    }

}
