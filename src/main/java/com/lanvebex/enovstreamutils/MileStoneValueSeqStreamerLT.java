/*
 * Streams an array of MileStoneValue as an int length followed by each element in
 * MileStoneValueStreamerLT's layout, and reads the same layout back into a new array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class MileStoneValueSeqStreamerLT implements ENOVIStreamable
{
	private MileStoneValue[] strmMileStoneValueSeq = null;

	public MileStoneValueSeqStreamerLT() {
	}

	public MileStoneValueSeqStreamerLT(MileStoneValue[] anArrayMileStoneValue)
	{
		this.strmMileStoneValueSeq = anArrayMileStoneValue;
	}

	public void writeObject(CATOutputStream out)
	{
		if (out != null)
		{
			// A null array is written as length 0, so it reads back as an empty array, not null.
			int aLen = this.strmMileStoneValueSeq != null ? this.strmMileStoneValueSeq.length : 0;
			out.writeInt(aLen);
			for (int i = 0; i < aLen; i++)
			{
				MileStoneValueStreamerLT aStreamieldObj = null;
				// Each element gets its own streamer, and a null element writes no bytes because
				// MileStoneValueStreamerLT skips null values.
				aStreamieldObj = new MileStoneValueStreamerLT(this.strmMileStoneValueSeq[i]);
				aStreamieldObj.writeObject(out);
				aStreamieldObj = null;
			}
		}
	}

	public Object readObject(CATInputStream in)
	{
		// Reset first so that a null stream returns null. The read loop depends on the length
		// prefix; for example, a length of 2 is followed by two milestone records.
		this.strmMileStoneValueSeq = null;
		if (in != null)
		{
			int aLen = in.readInt();
			this.strmMileStoneValueSeq = new MileStoneValue[aLen];
			for (int i = 0; i < aLen; i++)
			{
				MileStoneValueStreamerLT aStreamieldObj = null;
				aStreamieldObj = new MileStoneValueStreamerLT(this.strmMileStoneValueSeq[i]);
				this.strmMileStoneValueSeq[i] = ((MileStoneValue)aStreamieldObj.readObject(in));
				aStreamieldObj = null;
			}
		}
		return this.strmMileStoneValueSeq;
	}

	public String getType(){ return "MileStoneValueSeqStreamerLT"; }

	public Object getObject() { return this.strmMileStoneValueSeq; }
}
