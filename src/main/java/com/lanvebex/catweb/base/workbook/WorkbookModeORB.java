package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// WorkbookModeORB

/**
 * Mapping class for <tt>IDL:WorkbookModeORB:1.0</tt>
*/
public  final class WorkbookModeORB implements Cloneable {
    //--------------------------------------------------------------------------
    // Public member data

    public static final int _Connected = 0;
    /**
     * Shared singletons; compare with == or value().
     */
    public static final WorkbookModeORB Connected = new WorkbookModeORB(_Connected);
    public static final int _Nomade = 1;
    public static final WorkbookModeORB Nomade = new WorkbookModeORB(_Nomade);
    public static final int _Both = 2;
    public static final WorkbookModeORB Both = new WorkbookModeORB(_Both);

    /**
     * Returned by from_int for any integer other than 0, 1 or 2.
     */
    public static final WorkbookModeORB IT_ENUM_MAX = new WorkbookModeORB(Integer.MAX_VALUE);

    //--------------------------------------------------------------------------
    // Public methods

    /**
     * Return integral value for enum.
     */
    public int value()
    {
        return this.___value;
    }

    /**
     * Create enum from integral value.
     */
    public static WorkbookModeORB from_int(int value)
    {
        // Unknown or negative values do not throw; they map to IT_ENUM_MAX.
        switch (value)
        {
        case _Connected: return Connected;
        case _Nomade: return Nomade;
        case _Both: return Both;
        default: return IT_ENUM_MAX;
        }
    }

    //--------------------------------------------------------------------------
    // Private construction

    /**
     * Private constructor to prevent creation from outside this class.
     *
     * @param value Integral value for enum.
     */
    private WorkbookModeORB(int value)
    {
        this.___value = value;
    }

    //--------------------------------------------------------------------------
    // Public methods

    /**
     * Return the shared instance of the same value.
     */
    public Object clone()
    {
        // Yields the same shared instance rather than a new object.
        return WorkbookModeORB.from_int(this.___value);
    }

    //--------------------------------------------------------------------------
    // Private member data

    private int ___value;
}
