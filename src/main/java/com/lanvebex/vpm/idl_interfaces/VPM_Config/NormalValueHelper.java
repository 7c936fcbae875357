/*
 * Converts NormalValue to and from CORBA streams and Any values, and builds its struct TypeCode.
 * write emits three sequences (dates, ranges, strings) and then three strings, and read consumes
 * them in that same order into a fresh NormalValue; the TypeCode lists the six members in that
 * order too. insert wraps the value in a NormalValueHolder so the Any marshals it through this
 * write. extract checks the Any's TypeCode against type() before reading.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;

public class NormalValueHelper
{
    /**
     * Struct TypeCode built on the first call to type() and reused afterwards.
     */
    private static org.omg.CORBA.TypeCode _type;

    //**********
    //* Public Methods
    //**********
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue that)
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHolder(that));
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue extract(org.omg.CORBA.Any any)
    {
        // A TypeCode mismatch raises BAD_TYPECODE instead of reading bytes laid out for another
        // type.
        if (!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        // Built lazily, once. Member TypeCodes come from the three sequence helpers and from the
        // ORB's primitive string TypeCode, and the struct is registered under the repository id
        // from id().
        if (_type == null) {
            org.omg.CORBA.StructMember [] temp = new org.omg.CORBA.StructMember[6];
            temp[0] = new org.omg.CORBA.StructMember(
                "optionalDate",
                DateValueSeqHelper.type(),
                null);
            temp[1] = new org.omg.CORBA.StructMember(
                "optionalRange",
                RangeValueSeqHelper.type(),
                null);
            temp[2] = new org.omg.CORBA.StructMember(
                "optionalSpec",
                StringSeqHelper.type(),
                null);
            temp[3] = new org.omg.CORBA.StructMember(
                "StartMileStoneName",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                null);
            temp[4] = new org.omg.CORBA.StructMember(
                "EndMileStoneName",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                null);
            temp[5] = new org.omg.CORBA.StructMember(
                "Sign",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(
                id(),
                "NormalValue",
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
        return "IDL:VPM_Config/NormalValue:1.0";
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue read(org.omg.CORBA.portable.InputStream istream)
    {
        // Fields are read strictly in the order write emits them. Swapping two reads would
        // misassign data rather than fail; for example, swapping the two string reads would make
        // the start and end milestone names trade places.
        NormalValue value = new NormalValue();
        value.optionalDate = DateValueSeqHelper.read(istream); // optionalDate
        value.optionalRange = RangeValueSeqHelper.read(istream); // optionalRange
        value.optionalSpec = StringSeqHelper.read(istream); // optionalSpec
        value.StartMileStoneName = istream.read_string(); // StartMileStoneName
        value.EndMileStoneName = istream.read_string(); // EndMileStoneName
        value.Sign = istream.read_string(); // Sign
        return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue value)
    {
        // The order of these six writes must match read and the member order in type().
        DateValueSeqHelper.write(ostream, value.optionalDate); // optionalDate
        RangeValueSeqHelper.write(ostream, value.optionalRange); // optionalRange
        StringSeqHelper.write(ostream, value.optionalSpec); // optionalSpec
        ostream.write_string(value.StartMileStoneName); // StartMileStoneName
        ostream.write_string(value.EndMileStoneName); // EndMileStoneName
        ostream.write_string(value.Sign); // Sign
    }
}
