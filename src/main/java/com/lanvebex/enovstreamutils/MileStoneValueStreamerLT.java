/*
 * Writes one MileStoneValue field by field and reads the fields back into a new instance in the
 * same order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class MileStoneValueStreamerLT implements ENOVIStreamable
{
	private MileStoneValue strmMileStoneValue = null;

	public MileStoneValueStreamerLT() {
	}

	public MileStoneValueStreamerLT(MileStoneValue anArrayMileStoneValue)
	{
		this.strmMileStoneValue = anArrayMileStoneValue;
	}

	public void writeObject(CATOutputStream out)
	{
		// The order is Name, nlsRep, optional date, optional range and type, and readObject must
		// match it exactly, so a new field must go in the same position on both sides.
		// StreamerUtility handles the date and range encoding.
		if ((this.strmMileStoneValue != null) && (out != null))
		{
			out.writeString(this.strmMileStoneValue.Name);
			out.writeString(this.strmMileStoneValue.nlsRep);
			StreamerUtility.writeDateValue(this.strmMileStoneValue.optionalDate, out);
			StreamerUtility.writeRangeValue(this.strmMileStoneValue.optionalRange, out);
			// type is a short that is widened to an int on the wire and narrowed back with a cast
			// on read.
			out.writeInt(this.strmMileStoneValue.type);
		}
	}

	public Object readObject(CATInputStream in)
	{
		// Cleared first so that a null stream returns null.
		this.strmMileStoneValue = null;
		if (in != null)
		{
			this.strmMileStoneValue = new MileStoneValue();
			this.strmMileStoneValue.Name = in.readString();
			this.strmMileStoneValue.nlsRep = in.readString();
			this.strmMileStoneValue.optionalDate = StreamerUtility.readDateValue(in);
			this.strmMileStoneValue.optionalRange = StreamerUtility.readRangeValue(in);
			this.strmMileStoneValue.type = ((short)in.readInt());
		}
		return this.strmMileStoneValue;
	}

	public String getType(){ return "MileStoneValueStreamerLT"; }

	public Object getObject() { return this.strmMileStoneValue; }
}
