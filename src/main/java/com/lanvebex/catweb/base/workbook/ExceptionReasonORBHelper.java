/*
 * Marshals ExceptionReasonORB as a 32-bit CORBA long holding its int value, and builds a cached
 * enum typecode for use with Any values. The read method passes the wire value through
 * ExceptionReasonORB.from_int, so undeclared numbers arrive as IT_ENUM_MAX. The insert method
 * wraps the value in ExceptionReasonORBHolder. The extract method checks the typecode first and
 * then reads.
 */
package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// ExceptionReasonORBHelper

/**
 * Helper class for <tt>IDL:ExceptionReasonORB:1.0</tt>.
 */
public class ExceptionReasonORBHelper
{
    //--------------------------------------------------------------------------
    // Public methods

    /**
     * Inserts <self> into <any>.
     */
    public static void insert(org.omg.CORBA.Any any, ExceptionReasonORB self)
    {
        any.insert_Streamable(new ExceptionReasonORBHolder(self));
    }

    /**
     * Extracts value from <any>.
     */
    public static ExceptionReasonORB extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode."
            );
        }
        return ExceptionReasonORBHelper.read(any.create_input_stream());
    }

    /**
     * Return the typecode.
     */
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // A CORBA enum typecode takes each member's ordinal from its position. This order must
            // stay aligned with the int constants 0 to 8 in ExceptionReasonORB, or the typecode
            // and the wire values would disagree.
            String[] ___members =
            {
                "WorkbookUnknown",
                "WorkbookAlreadyLocked",
                "WorkbookNotLocked",
                "UserUnknown",
                "WrongPassword",
                "RoleUnknown",
                "RoleInvalid",
                "NoRightForOperation",
                "UnknownReason"
            };
            _type = org.omg.CORBA.ORB.init().create_enum_tc(
                id(), "ExceptionReasonORB", ___members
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
        return "IDL:ExceptionReasonORB:1.0";
    }

    /**
     * Return marshalled value from stream.
     */
    public static ExceptionReasonORB read(org.omg.CORBA.portable.InputStream strm)
    {
        // A wire value of 7 returns NoRightForOperation, and a value of 12 returns IT_ENUM_MAX.
        return ExceptionReasonORB.from_int(strm.read_long());
    }

    /**
     * Write value to stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream strm, ExceptionReasonORB self)
    {
        // Writing IT_ENUM_MAX sends Integer.MAX_VALUE, and a null self throws
        // NullPointerException.
        strm.write_long(self.value());
    }
}
