/*
 * Struct holding one COEffectivity array, COs, with clone and equals. clone copies the array
 * itself but shares its elements, and a null array stays null in the copy.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class FOEffectivity
        implements Cloneable
{
    public FOEffectivity() {
    }

    public FOEffectivity(COEffectivity[] COs) {
        this.COs = COs;
    }

    public COEffectivity COs[];

    public Object clone() {
        try {
            FOEffectivity _n = (FOEffectivity) super.clone();
            // A null COs needs no copying; the shallow clone already holds null.
            if(COs == null)
                return _n;
            // Array clone is shallow: the new array holds the same COEffectivity objects.
            _n.COs = COs.clone();
            return _n;
        }
        catch(CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object _obj) {
        if(_obj == null || !( _obj instanceof FOEffectivity))
            return false;
        FOEffectivity _b = (FOEffectivity) _obj;
        if((COs!= null && !COs.equals(_b.COs))  || (COs == null && _b.COs != null))
                return false;
        return true;
    }
}
