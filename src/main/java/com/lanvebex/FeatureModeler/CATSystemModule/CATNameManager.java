/*
 * Hands out instance numbers per name: registering a name again increments its counter and returns
 * it, and unregistering decrements the counter only when the given instance equals the current
 * count.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATNameManager
{
    protected CATNameManager()
    {
    }

    public CATNameManager(byte nbName)
    {
        _Numbers = new CATGrowableIntArray(nbName);
        _Names = new CATGrowableObjectArray(nbName);
        _NbName = 0;
    }

    /**
     * Linear scan by equals; a new name is appended with count 1, e.g. registering "a" twice
     * returns 1 then 2.
     */
    public final int registerName(String S)
    {
        String Cur;
        for (int i = 0; i < _NbName; i++)
        {
            Cur = (String) _Names.get(i);
            if (Cur != null && Cur.equals(S))
            {
                _Numbers.set(i, _Numbers.get(i) + 1);
                return _Numbers.get(i);
            }
        }

        _Names.set(_NbName, S);
        _Numbers.set(_NbName, 1);
        _NbName++;
        return 1;
    }

    /**
     * Every matching entry is checked; _NbName drops only when a counter goes below zero.
     */
    public final void unRegisterName(String S, int Instance)
    {
        String Cur;
        for (int i = 0; i < _NbName; ++i)
        {
            Cur = (String) _Names.get(i);
            if (Cur != null && Cur.equals(S))
            {
                if (_Numbers.get(i) != Instance)
                {
                    continue;
                }
                _Numbers.set(i, _Numbers.get(i) - 1);
                if (0 > _Numbers.get(i))
                {
                    _NbName--;
                }
                continue;
            }
        }
    }

    private CATGrowableIntArray _Numbers;
    private CATGrowableObjectArray _Names;
    private int _NbName;
}
