/*
 * Mutable struct of filter settings: a part key, a selection kind, a clearance, an accuracy flag,
 * a mode and a six-value box. VolumeFilterHelper serializes it field by field in declaration
 * order. It can also be cloned with the key copied.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;

public class VolumeFilter
    implements Cloneable
{

    /**
     * Gives the box six zeros and the key a " " name with empty bytes, so a default instance can
     * be written without null members.
     */
    public VolumeFilter()
    {
        dBBVolume = new double[6];
        part_object = new BObjectKey(" ", new byte[0]);
    }

    public VolumeFilter(BObjectKey part_object, int kindSelect, double clearence, boolean accurate)
    {
        // Sets the mode to 0 and the box to six zeros.
        this(part_object, kindSelect, clearence, accurate, 0, new double[6]);
    }

    public VolumeFilter(BObjectKey part_object, int kindSelect, double clearence, boolean accurate, int iFilterMode, double dBBVolume[])
    {
        // A null key or box is skipped, and that field is left null.
        if(part_object != null)
            this.part_object = part_object;
        this.kindSelect = kindSelect;
        this.clearence = clearence;
        this.accurate = accurate;
        this.iFilterMode = iFilterMode;
        if(dBBVolume != null)
            this.dBBVolume = dBBVolume;
    }

    /**
     * super.clone copies the primitives, and the key is cloned separately. The dBBVolume array
     * reference is copied as is, so the clone and the original share one box array.
     */
    public Object clone()
    {
        try
        {
            VolumeFilter solver = (VolumeFilter)super.clone();
            if(part_object != null)
                solver.part_object = (BObjectKey)part_object.clone();
            return solver;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    public BObjectKey part_object;
    public int kindSelect;
    public double clearence;
    public boolean accurate;
    public int iFilterMode = 0;
    public double dBBVolume[];
}
