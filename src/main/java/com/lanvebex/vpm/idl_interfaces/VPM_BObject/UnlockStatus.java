package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

/**
 *  @brief 
 * List of possible status for the unlocking of an object.
 * The different statuses are computed based on the actual locking operations done at UnLockLowLevel.
 */
final public class UnlockStatus implements Cloneable
{

    public static final int _UNLOCK_ALL = 0;

    /**
     * Codes 0 to 2 are the wire values; unknown codes map to IT_ENUM_MAX.
     */
    public static final UnlockStatus UNLOCK_ALL = new UnlockStatus (_UNLOCK_ALL);

    public static final int _UNLOCK_PART = 1;

    public static final UnlockStatus UNLOCK_PART = new UnlockStatus (_UNLOCK_PART);

    public static final int _UNLOCK_REF = 2;

    public static final UnlockStatus UNLOCK_REF = new UnlockStatus (_UNLOCK_REF);

    public static final UnlockStatus IT_ENUM_MAX = new UnlockStatus (Integer.MAX_VALUE);

    public int value ()
    {
        return ___value;
    }

    public static UnlockStatus from_int (int value)
    {
        switch (value) {
        case _UNLOCK_ALL:
            return UNLOCK_ALL;
        case _UNLOCK_PART:
            return UNLOCK_PART;
        case _UNLOCK_REF:
            return UNLOCK_REF;
        default:
            return IT_ENUM_MAX;
        }
    }

    private UnlockStatus (int __value)
    {
        ___value = __value;
    }

    private int ___value;
    /**
     * Returns the shared constant, keeping identity comparison valid.
     */
    public java.lang.Object clone ()
    {
        return from_int (___value);
    }

} // class UnlockStatus
