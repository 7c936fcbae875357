/*
 * Converts Modification structs to and from CORBA streams and Any values, and builds their struct
 * TypeCode. read and write walk the three fields in one fixed order (mod, then xmlTree, then
 * effectivity) and hand the nested parts to BaseObjectHelper and XEffectivityValuesSeqHelper.
 * insert wraps the value in a ModificationHolder, and extract checks the Any's TypeCode before
 * reading.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValuesSeqHelper;

public class ModificationHelper
{
    /**
     * Built by the first type() call and returned unchanged by every later one.
     */
    private static org.omg.CORBA.TypeCode _type=null;

    public static void insert(org.omg.CORBA.Any a, Modification that)
    {
        a.insert_Streamable(new ModificationHolder(that));
    }

    public static Modification extract(org.omg.CORBA.Any a)
    {
        // An Any carrying any other TypeCode is rejected with BAD_TYPECODE before anything is read
        // from it.
        if(!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type==null) {
            // The member order here must match the order read and write use, or the TypeCode would
            // describe a layout different from the bytes on the wire.
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[3];
            _members[0] = 
                new org.omg.CORBA.StructMember(
                    "mod",
                    BaseObjectHelper.type(),
                    null);
            _members[1] = 
                new org.omg.CORBA.StructMember(
                    "xmlTree",
                    org.omg.CORBA.ORB.init().get_primitive_tc(
                        org.omg.CORBA.TCKind.tk_string),
                    null);
            _members[2] = 
                new org.omg.CORBA.StructMember(
                    "effectivity",
                    XEffectivityValuesSeqHelper.type(),
                    null);
            _type = org.omg.CORBA.ORB.init() .create_struct_tc(
                id(), "Modification", _members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:Modification:1.0";
    }

    public static Modification read(org.omg.CORBA.portable.InputStream in)
    {
        Modification _result = new Modification();
        _result.mod=BaseObjectHelper.read(in);
        _result.xmlTree=in.read_string();
        _result.effectivity=XEffectivityValuesSeqHelper.read(in);
        return _result;
    }
    

    public static void write(org.omg.CORBA.portable.OutputStream out, Modification that)
    {
        BaseObjectHelper.write(out,that.mod);
        // xmlTree goes out as a plain CORBA string, between the mod object and the effectivity
        // sequence.
        out.write_string(that.xmlTree);
        XEffectivityValuesSeqHelper.write(out,that.effectivity);
    }

}
