package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// WorkbookModeORBHelper

/**
 * Helper class for <tt>IDL:WorkbookModeORB:1.0</tt>.
 */
public class WorkbookModeORBHelper
{
    //--------------------------------------------------------------------------
    // Public methods

    /**
     * Inserts <self> into <any>.
     */
    public static void insert(org.omg.CORBA.Any any, WorkbookModeORB self)
    {
        any.insert_Streamable(new WorkbookModeORBHolder(self));
    }

    /**
     * Extracts value from <any>.
     */
    public static WorkbookModeORB extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode."
            );
        }
        return WorkbookModeORBHelper.read(any.create_input_stream());
    }

    /**
     * Return the typecode.
     */
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // The order here fixes the wire values: Connected 0, Nomade 1, Both 2.
            String[] ___members =
            {
                "Connected",
                "Nomade",
                "Both"
            };
            // Cached in _type after the first call.
            _type = org.omg.CORBA.ORB.init().create_enum_tc(
                id(), "WorkbookModeORB", ___members
            );
        }
        return _type;
    }

    /**
     * Return the ORB on which this object resides.
     */
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Return the typecode id.
     */
    public static String id()
    {
        return "IDL:WorkbookModeORB:1.0";
    }

    /**
     * Return marshalled value from stream.
     */
    public static WorkbookModeORB read(org.omg.CORBA.portable.InputStream strm)
    {
        // Out-of-range longs become IT_ENUM_MAX.
        return WorkbookModeORB.from_int(strm.read_long());
    }

    /**
     * Write value to stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream strm, WorkbookModeORB self)
    {
        // A null self throws NullPointerException.
        strm.write_long(self.value());
    }
}
