/*
 * Maps an IDL enum to a type-safe class in which each reason is a single shared instance paired
 * with an int constant from 0 to 8. The from_int method turns ints back into those same instances,
 * so reasons can be compared with ==. The private constructor keeps other instances from being
 * created. The clone method returns the shared instance rather than a copy. Ints outside 0 to 8 do
 * not fail; they map to the IT_ENUM_MAX sentinel.
 */
package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// ExceptionReasonORB

/**
 * Mapping class for <tt>IDL:ExceptionReasonORB:1.0</tt>
*/
public  final class ExceptionReasonORB implements Cloneable {
    //--------------------------------------------------------------------------
    // Public member data

    public static final int _WorkbookUnknown = 0;
    public static final ExceptionReasonORB WorkbookUnknown = new ExceptionReasonORB(_WorkbookUnknown);
    public static final int _WorkbookAlreadyLocked = 1;
    public static final ExceptionReasonORB WorkbookAlreadyLocked = new ExceptionReasonORB(_WorkbookAlreadyLocked);
    public static final int _WorkbookNotLocked = 2;
    public static final ExceptionReasonORB WorkbookNotLocked = new ExceptionReasonORB(_WorkbookNotLocked);
    public static final int _UserUnknown = 3;
    public static final ExceptionReasonORB UserUnknown = new ExceptionReasonORB(_UserUnknown);
    public static final int _WrongPassword = 4;
    public static final ExceptionReasonORB WrongPassword = new ExceptionReasonORB(_WrongPassword);
    public static final int _RoleUnknown = 5;
    public static final ExceptionReasonORB RoleUnknown = new ExceptionReasonORB(_RoleUnknown);
    public static final int _RoleInvalid = 6;
    public static final ExceptionReasonORB RoleInvalid = new ExceptionReasonORB(_RoleInvalid);
    public static final int _NoRightForOperation = 7;
    public static final ExceptionReasonORB NoRightForOperation = new ExceptionReasonORB(_NoRightForOperation);
    public static final int _UnknownReason = 8;
    public static final ExceptionReasonORB UnknownReason = new ExceptionReasonORB(_UnknownReason);

    /**
     * This sentinel stands for every undeclared code. Its value() is Integer.MAX_VALUE, so
     * from_int(9).value() gives 2147483647, not 9, and the original number is lost.
     */
    public static final ExceptionReasonORB IT_ENUM_MAX = new ExceptionReasonORB(Integer.MAX_VALUE);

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
    public static ExceptionReasonORB from_int(int value)
    {
        // Each declared int returns its shared instance; for example, from_int(4) returns
        // WrongPassword.
        switch (value)
        {
        case _WorkbookUnknown: return WorkbookUnknown;
        case _WorkbookAlreadyLocked: return WorkbookAlreadyLocked;
        case _WorkbookNotLocked: return WorkbookNotLocked;
        case _UserUnknown: return UserUnknown;
        case _WrongPassword: return WrongPassword;
        case _RoleUnknown: return RoleUnknown;
        case _RoleInvalid: return RoleInvalid;
        case _NoRightForOperation: return NoRightForOperation;
        case _UnknownReason: return UnknownReason;
        // This branch catches negative numbers, numbers above 8, and Integer.MAX_VALUE itself, so
        // from_int(IT_ENUM_MAX.value()) also returns IT_ENUM_MAX.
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
    private ExceptionReasonORB(int value)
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
        // Because from_int(x.value()) returns x for every instance declared here, clone hands back
        // the identical object and == still holds.
        return ExceptionReasonORB.from_int(this.___value);
    }

    //--------------------------------------------------------------------------
    // Private member data

    private int ___value;
}
