/*
 * Describes a milestone with a name, an nlsRep string, an optional date, an optional range and a
 * short type code, held in public fields that are set directly or by the five-argument
 * constructor. clone returns a copy that is independent of the original down to the date and range
 * objects.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

public final class MileStoneValue implements Cloneable
{
    public MileStoneValue ()
    {
    }

    public MileStoneValue (
        String _Name,
        String _nlsRep,
        com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue _optionalDate,
        com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue _optionalRange,
        short _type)
    {
        Name = _Name;
        nlsRep = _nlsRep;
        optionalDate = _optionalDate;
        optionalRange = _optionalRange;
        type = _type;
    }

    public Object clone ()
    {
        try
        {
            MileStoneValue that = (MileStoneValue) super.clone ();
            if (this.Name != null)
                that.Name = new String (this.Name);
            if (this.nlsRep != null)
                that.nlsRep = new String (this.nlsRep);
            // The date and range are copied through their own clone methods, whose Object result
            // is cast back; null stays null, and super.clone copies the short type.
            if (this.optionalDate != null)
                that.optionalDate = (DateValue) this.optionalDate.clone ();
            if (this.optionalRange != null)
                that.optionalRange = (RangeValue) this.optionalRange.clone ();
            return that;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error (e.getMessage ());
        }
    }

    public String Name;
    public String nlsRep;
    public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue optionalDate;
    public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue optionalRange;
    public short type;
}
