package IE.Gallerel.OrbixWeb.CORBA;

/**
 * ArgDef flags.
 */

public class Flags
{
    /**
     * Set flag.
     */
    public static final int setf( int value, int flag )
    {
        // The compound assignment changes only the parameter copy, so callers must use the
        // returned value.
        return value |= flag;
    }
 
    /**
     * Clear flag.
     */
    public static final int clrf( int value, int flag )
    {
        return value &= ~flag;
    }
 
    /**
     * Set the argument direction.
     * @param value the value in which the argument direction is to be set
     * @param inout the inout, out or in value
     */
    public static final int setArgDef( int value, int inout )
    {
        // clear the low four direction bits and then 'or' in value
        return setf( clrf( value, 15 ), inout );
    }
 
    /**
     * Test if flag is set.
     */
    public static final boolean isSet( int value, int flag )
    {
        return ( value & flag ) != 0;
    }
 
    /**
     * Test if all flags are set.
     */
    public static final boolean isSetAll( int value, int flag )
    {
        // Every bit of flag must be present. With value 6 and flag 3 this gives false, while isSet
        // gives true. A zero flag always gives true.
        return flag == ( value & flag );
    }
}
