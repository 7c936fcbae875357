package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

/**
 *  @brief 
 * List of possible status for the locking of an object.
 * The different statuses are computed based on the actual locking operations done at LockLowLevel.
 */
final public class LockStatus implements Cloneable
{

    /**
     * The Object is not locked at all. 
     */
    public static final int _NOTLOCKED = 0;

    /**
     * Values 0 to 6 are fixed wire codes; renumbering breaks compatibility with the peer.
     */
    public static final LockStatus NOTLOCKED = new LockStatus (_NOTLOCKED);

    /**
     * The Object is "fully" locked. 
     */
    public static final int _LOCKED = 1;

    public static final LockStatus LOCKED = new LockStatus (_LOCKED);

    /**
     * The Object is only Ref locked. 
     */
    public static final int _REFLOCKED = 2;

    public static final LockStatus REFLOCKED = new LockStatus (_REFLOCKED);

    /**
     * The Object is partially and ref locked. 
     */
    public static final int _PARTANDREFLOCKED = 3;

    public static final LockStatus PARTANDREFLOCKED = new LockStatus (_PARTANDREFLOCKED);

    /**
     * The Object is locked by another owner locked partially.
     */
    public static final int _OTHERUSERPARTLOCKED = 4;

    /**
     * Values 4 to 6 mirror 1 to 3 but for another owner, with no other-owner full lock in the
     * list.
     */
    public static final LockStatus OTHERUSERPARTLOCKED = new LockStatus (_OTHERUSERPARTLOCKED);

    /**
     * The Object is locked by another owner locked by Ref.
     */
    public static final int _OTHERUSERREFLOCKED = 5;

    public static final LockStatus OTHERUSERREFLOCKED = new LockStatus (_OTHERUSERREFLOCKED);

    /**
     * The Object is locked by another owner locked both partially and ref locked. 
     */
    public static final int _OTHERUSERPARTANDREFLOCKED = 6;

    public static final LockStatus OTHERUSERPARTANDREFLOCKED = new LockStatus (_OTHERUSERPARTANDREFLOCKED);

    /**
     * Returned for any code outside 0 to 6, so callers cannot recover the unknown code.
     */
    public static final LockStatus IT_ENUM_MAX = new LockStatus (Integer.MAX_VALUE);

    public int value ()
    {
        return ___value;
    }

    public static LockStatus from_int (int value)
    {
        switch (value) {
        case _NOTLOCKED:
            return NOTLOCKED;
        case _LOCKED:
            return LOCKED;
        case _REFLOCKED:
            return REFLOCKED;
        case _PARTANDREFLOCKED:
            return PARTANDREFLOCKED;
        case _OTHERUSERPARTLOCKED:
            return OTHERUSERPARTLOCKED;
        case _OTHERUSERREFLOCKED:
            return OTHERUSERREFLOCKED;
        case _OTHERUSERPARTANDREFLOCKED:
            return OTHERUSERPARTANDREFLOCKED;
        default:
            return IT_ENUM_MAX;
        }
    }

    private LockStatus (int __value)
    {
        ___value = __value;
    }

    private int ___value;
    /**
     * Returns the shared instance, so clone and == agree.
     */
    public java.lang.Object clone ()
    {
        return from_int (___value);
    }

} // class LockStatus
