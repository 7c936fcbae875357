/*
 * Enum-style class with one shared instance per operation mode plus an IT_ENUM_MAX sentinel. The
 * constructor is private, so integers become instances only through from_int, and instances can be
 * compared with ==.
 */
package org.omg.CORBA;

public final class OperationMode
    implements Cloneable
{
    public static final int _OP_NORMAL = 0;
    public static final OperationMode OP_NORMAL = new OperationMode(_OP_NORMAL);
    
    public static final int _OP_ONEWAY = 1;
    public static final OperationMode OP_ONEWAY = new OperationMode(_OP_ONEWAY);
    
    /**
     * Returned by from_int for any integer other than 0 or 1; for example, from_int(2) gives this
     * sentinel, whose value() is 0x7fffffff.
     */
    public static final OperationMode IT_ENUM_MAX = new OperationMode(0x7fffffff);
    
    public int value()
    {
        return ___value;
    }
    
    public static OperationMode from_int(int arg)
    {
        switch(arg)
        {
        case _OP_NORMAL:
            return OP_NORMAL;
        case _OP_ONEWAY:
            return OP_ONEWAY;
        default:
            break;
        }
        return IT_ENUM_MAX;
    }
    
    private OperationMode(int arg)
    {
        ___value = arg;
    }
    
    public java.lang.Object clone()
    {
        // Returns the shared constant for this value rather than a new object, so a clone is == to
        // the original.
        return OperationMode.from_int(___value);
    }
    
    private int ___value;
}
