/*
 * Marshals InputValuesList as a CORBA struct with the fields in order: authorized (short),
 * nbvalues (short), then values as a string sequence. read, write and the struct TypeCode all
 * follow this same order, and changing one without the others breaks decoding. type() builds the
 * TypeCode once and caches it in _type. insert wraps the value in an InputValuesListHolder so the
 * Any marshals it through write, and extract checks the TypeCode before reading.
 */
package com.lanvebex.catweb.cdmaBOM;

public class InputValuesListHelper
{
    public InputValuesListHelper()
    {
    }

    //insert/extract
    public static void insert(org.omg.CORBA.Any a, InputValuesList that)
    {
        // The holder's _write and _type delegate back to this helper's write and type.
        a.insert_Streamable(new InputValuesListHolder(that));
    }

    public static InputValuesList extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }
    
    
    //type
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type==null)
        {
            org.omg.CORBA.StructMember _members[];
            // Member order here must match the order used in read and write below.
            _members = new org.omg.CORBA.StructMember [3];
            _members[0] = new org.omg.CORBA.StructMember("authorized",
                                                        org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                                                        null);
            _members[1] = new org.omg.CORBA.StructMember("nbvalues",
                                                        org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                                                        null);
            _members[2] = new org.omg.CORBA.StructMember("values",
                                                        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.type(),
                                                        null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "InputValuesList", _members);
        }
        return _type;
    }
    
    
    //id
    public static org.omg.CORBA.ORB _orb()
    {
            return org.omg.CORBA.ORB.init();
    }
    
    public static String id()
    {
            return "IDL:InputValuesList:1.0";
    }

    
    //read
    public static InputValuesList read(org.omg.CORBA.portable.InputStream _is)
    {
        InputValuesList _vres = new InputValuesList();
        _vres.authorized=_is.read_short();
        // nbvalues is read as a separate short. The number of strings actually read comes from the
        // sequence itself, and the two are not cross-checked.
        _vres.nbvalues=_is.read_short();
        _vres.values=com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.read(_is);
        return _vres;
    }

    //write
    public static void write(org.omg.CORBA.portable.OutputStream _os, InputValuesList value)
    {
        _os.write_short (value.authorized);
        _os.write_short (value.nbvalues);
        // The string array is marshalled by StringSeqHelper, the same helper type() names for this
        // member.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.write(_os,value.values);    
    }
}
