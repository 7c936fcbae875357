/*
 * Plain data struct holding an array of NlsModification entries, an NlsBaseObject, an
 * NlsNormalValue and an NlsXEffectivityValues array. All fields are public and are filled or read
 * directly by NlsGroupModHelper. clone copies each non-null field one level beyond Object.clone,
 * and equals compares the four fields in turn.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;

public final class NlsGroupMod
    implements Cloneable
{
    public NlsModification mods[];
    public NlsBaseObject groupMod;
    public NlsNormalValue nv;
    public NlsXEffectivityValues effectivity[];

    /**
     * Leaves every field null; NlsGroupModHelper.read sets them one by one.
     */
    public NlsGroupMod()
    {
    }

    public NlsGroupMod(
        NlsModification mods[],
        NlsBaseObject groupMod,
        NlsNormalValue nv,
        NlsXEffectivityValues effectivity[])
    {
        this.mods = mods;
        this.groupMod = groupMod;
        this.nv = nv;
        this.effectivity = effectivity;
    }
    public Object clone()
    {
        NlsGroupMod _that = null;
        // clone shallow
        try {
            _that=(NlsGroupMod)super.clone();
        }catch(CloneNotSupportedException e) {
            // internal error, impossible
            throw new Error(e.getMessage());
        }
        // clone deep
        if(null!=mods) {
            // mods and effectivity each get a new array, but array clone copies only the array, so
            // the elements stay shared with the original.
            _that.mods=mods.clone();
        }
        if(null!=groupMod) {
            // groupMod and nv are copied through their own clone methods; a null field is skipped
            // and stays null in the copy.
            _that.groupMod=(NlsBaseObject)groupMod.clone();
        }
        if(null!=nv) {
            _that.nv=(NlsNormalValue)nv.clone();
        }
        if(null!=effectivity) {
            _that.effectivity=effectivity.clone();
        }
        return _that;
    }
    public boolean equals(Object that)
    {
        if ((null==that) || !(that instanceof NlsGroupMod))  {
            return false;
        }
        NlsGroupMod _that=(NlsGroupMod)that;
        // Each field follows the same rule: two nulls match, and a null on only one side makes the
        // objects unequal.
        if((null==mods && null!=_that.mods)
            ||(null!=mods&&!mods.equals(_that.mods))) {
            return false;
        }
        if((null==groupMod && null!=_that.groupMod)
            ||(null!=groupMod&&!groupMod.equals(_that.groupMod))) {
            return false;
        }
        if((null==nv && null!=_that.nv)
            ||(null!=nv&&!nv.equals(_that.nv))) {
            return false;
        }
        if((null==effectivity && null!=_that.effectivity)
            ||(null!=effectivity&&!effectivity.equals(_that.effectivity))) {
            return false;
        }
        return true;
    }
}
