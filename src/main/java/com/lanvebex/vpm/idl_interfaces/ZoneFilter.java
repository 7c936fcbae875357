/*
 * Cloneable pair of a zone node and a selection kind, serialized by ZoneFilterHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode;

public class ZoneFilter
    implements Cloneable
{

    public ZoneFilter()
    {
    }

    public ZoneFilter(NlsNode zone, int kindSelect)
    {
        this.zone = zone;
        this.kindSelect = kindSelect;
    }

    public Object clone()
    {
        try
        {
            ZoneFilter solver = (ZoneFilter)super.clone();
            // The zone is copied through its own clone(), so the new filter does not hold the
            // original node reference.
            if(zone != null)
                solver.zone = (NlsNode)zone.clone();
            return solver;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    public NlsNode zone;
    public int kindSelect;
}
