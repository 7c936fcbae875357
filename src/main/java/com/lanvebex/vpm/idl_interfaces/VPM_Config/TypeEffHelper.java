/*
 * Marshals TypeEff as a CORBA enum. write sends value() as a long, and read maps the long back
 * through TypeEff.from_int, so an incoming 5 becomes IT_ENUM_MAX. type() builds the enum TypeCode
 * on first use and caches it in _type.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public class TypeEffHelper
{
    private static org.omg.CORBA.TypeCode _type;

    //**********
    //* Public Methods
    //**********
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff that)
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEffHolder(that));
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // Names are listed by code: MODIF at index 0 and VALID at index 1, matching _MODIF and
            // _VALID.
            java.lang.String names[] = { 
                "MODIF",
                "VALID"};
            _type = org.omg.CORBA.ORB.init().create_enum_tc(
                id(),
                "TypeEff",
                names);
        }
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static java.lang.String id()
    {
        return "IDL:VPM_Config/TypeEff:1.0";
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff read(org.omg.CORBA.portable.InputStream istream)
    {
        return TypeEff.from_int(istream.read_long());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_Config.TypeEff value)
    {
        // Writing IT_ENUM_MAX sends Integer.MAX_VALUE, a code outside the two names listed in
        // type().
        ostream.write_long(value.value());
    }
}
