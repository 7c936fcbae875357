/*
 * Marshals the ValidatedModification struct as two nested values, the modification member followed
 * by validatedInto, delegating each to ModificationHelper and EffectivityValuesHelper. read, write
 * and the cached TypeCode all use the same two-member order. extract refuses an Any whose TypeCode
 * differs before reading anything.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public class ValidatedModificationHelper
{
    private static org.omg.CORBA.TypeCode _type;

    //**********
    //* Public Methods
    //**********
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification that)
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModificationHolder(that));
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // Member TypeCodes come from the nested helpers' type() methods, so building this
            // TypeCode calls into both of them.
            org.omg.CORBA.StructMember [] temp = new org.omg.CORBA.StructMember[2];
            temp[0] = new org.omg.CORBA.StructMember(
                "modification",
                ModificationHelper.type(),
                null);
            temp[1] = new org.omg.CORBA.StructMember(
                "validatedInto",
                EffectivityValuesHelper.type(),
                null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(
                id(),
                "ValidatedModification",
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
        return "IDL:VPM_Config/ValidatedModification:1.0";
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification read(org.omg.CORBA.portable.InputStream istream)
    {
        // Fills a new object; both members are read by the nested helpers in the same order that
        // write sends them.
        ValidatedModification value = new ValidatedModification();
        value.modification = ModificationHelper.read(istream); // modification
        value.validatedInto = EffectivityValuesHelper.read(istream); // validatedInto
        return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification value)
    {
        ModificationHelper.write(ostream, value.modification); // modification
        EffectivityValuesHelper.write(ostream, value.validatedInto); // validatedInto
    }
}
