package com.lanvebex.enovaultserver.vdk0vaultserver;

import java.util.Hashtable;

/**
 * Hashtable whose put never replaces a value: the first one stored for a key wins, and the
 * existing value is returned.
 */
public class VSHTable
   extends Hashtable
{
    ////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////
    // Keeps the existing value when the key is already present.
    public synchronized Object put( Object key,
                                    Object value)
    {
        Object l_return = null;
        
        // Writes the new value first, then restores the old one, so another thread using get
        // outside this lock may briefly see the new value.
        l_return = super.put(key, value);
        if (null != l_return) {
            super.put(key, l_return);
            return(l_return);
        }
        else {
            return null;
        }
    }
}
// end of class VSHTable
