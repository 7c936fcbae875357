/*
 * Mirrors an IDL struct holding a user count, an available-memory figure and an int array as
 * public fields that SystemInfoIDLHelper reads and writes directly. Cloning gives the copy its own
 * array, and equality compares all three fields by value.
 */
package com.lanvebex.catweb.base.catlet.model;

import java.util.Arrays;

public final class SystemInfoIDL
    implements Cloneable
{

    public SystemInfoIDL()
    {
    }

    public SystemInfoIDL(int _userNumber, int _availableMemory, int _cpuPowerList[])
    {
        userNumber = _userNumber;
        availableMemory = _availableMemory;
        // Stores the passed array itself, so later changes to it by the caller show through.
        cpuPowerList = _cpuPowerList;
    }

    public Object clone()
    {
        try
        {
            // super.clone copies both ints and the array reference; the array is then cloned so
            // the copy does not share it. The class is Cloneable, so the catch branch is not
            // reached.
            SystemInfoIDL _r = (SystemInfoIDL)super.clone();
            if(cpuPowerList != null)
                _r.cpuPowerList = cpuPowerList.clone();
            return _r;
        }
        catch(CloneNotSupportedException ex)
        {
            throw new Error(ex.getMessage());
        }
    }

    public boolean equals(Object _o)
    {
        if(_o == null || !(_o instanceof SystemInfoIDL))
            return false;
        SystemInfoIDL _r = (SystemInfoIDL)_o;
        if(userNumber != _r.userNumber)
            return false;
        if(availableMemory != _r.availableMemory)
            return false;
        // Arrays compare element by element, so {1,2} equals {1,2}; both null count as equal, one
        // null as unequal.
        if(cpuPowerList != null && !Arrays.equals(cpuPowerList, _r.cpuPowerList) || cpuPowerList == null && _r.cpuPowerList != null)
            return false;
        else
            return true;
    }

    public int userNumber;
    public int availableMemory;
    public int cpuPowerList[];
}
