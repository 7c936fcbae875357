/*
 * Marshals XEffectivityValues as two strings, Domain and EffectivityDesc, followed by a nested
 * EffectivityValues written by EffectivityValuesHelper. read, write and the struct TypeCode list
 * the three members in that order; type() is built on first use and cached in _type. insert goes
 * through XEffectivityValuesHolder, and extract compares TypeCodes first, throwing BAD_TYPECODE on
 * a mismatch.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public class XEffectivityValuesHelper
{
    private static org.omg.CORBA.TypeCode _type;

    //**********
    //* Public Methods
    //**********
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues that)
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValuesHolder(that));
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // Three members: two primitive string TypeCodes and the nested EffectivityValues
            // TypeCode.
            org.omg.CORBA.StructMember [] temp = new org.omg.CORBA.StructMember[3];
            temp[0] = new org.omg.CORBA.StructMember(
                "Domain",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                null);
            temp[1] = new org.omg.CORBA.StructMember(
                "EffectivityDesc",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                null);
            temp[2] = new org.omg.CORBA.StructMember(
                "Effectivity",
                EffectivityValuesHelper.type(),
                null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(
                id(),
                "XEffectivityValues",
                temp);
        }
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static java.lang.String id()
    {
        return "IDL:VPM_Config/XEffectivityValues:1.0";
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues read(org.omg.CORBA.portable.InputStream istream)
    {
        // Reads the members into a new object in write's order, so the two strings are consumed
        // before the nested EffectivityValues.
        XEffectivityValues value = new XEffectivityValues();
        value.Domain = istream.read_string(); // Domain
        value.EffectivityDesc = istream.read_string(); // EffectivityDesc
        value.Effectivity = EffectivityValuesHelper.read(istream); // Effectivity
        return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues value)
    {
        ostream.write_string(value.Domain); // Domain
        ostream.write_string(value.EffectivityDesc); // EffectivityDesc
        EffectivityValuesHelper.write(ostream, value.Effectivity); // Effectivity
    }
}
