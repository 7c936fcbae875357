/*
 * Converts NlsDomainEffectivity values to and from CORBA streams and Any containers, and describes
 * them as a two-member struct. The be array goes through NlsBasicEffectivitySeqHelper, which
 * frames it with a length header, and the domain string follows it. read consumes the same two
 * parts in the same order. insert uses NlsDomainEffectivityHolder, and extract checks the TypeCode
 * before reading. The TypeCode is cached in a static field after its first construction.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsDomainEffectivityHelper
{
    public NlsDomainEffectivityHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity value)
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivityHolder(value));
    }

    /**
     * Throws BAD_TYPECODE when the Any's TypeCode differs from type(), instead of reading
     * mismatched data.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[2];
            // be is a nested sequence, so building this TypeCode also builds the sequence and
            // element TypeCodes if they are not cached yet.
            _members[0] = new org.omg.CORBA.StructMember("be", com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivitySeqHelper.type(), null);
            _members[1] = new org.omg.CORBA.StructMember("domain", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(
            id(), "NlsDomainEffectivity", _members
            );
        }
        return _type;
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:NlsDomainEffectivity:1.0";
    }

    /**
     * The sequence helper consumes the whole array, including its header, before domain is read,
     * so the two parts cannot be swapped.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity read(org.omg.CORBA.portable.InputStream _input)
    {
        com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity result = new com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity();
        result.be = com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivitySeqHelper.read(_input);
        result.domain = com.lanvebex.catweb.base.util.NlsStringHelper.read(_input);
        return result;
    }

    /**
     * value and value.be must not be null, because the sequence helper reads the array's length.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity value)
    {
        com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivitySeqHelper.write(_output, value.be);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(_output, value.domain);
    }
}
