/*
 * Streams a NormalValue array as an int length followed by each element in NormalValueStreamerLT's
 * format, and reads it back into a new array. NormalValueSeqSeqStreamerLT uses it once per row.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class NormalValueSeqStreamerLT implements ENOVIStreamable
{
  private NormalValue[] strmNormalValueSeq = null;

  public NormalValueSeqStreamerLT()
  {
  }

  public NormalValueSeqStreamerLT(NormalValue[] aAll)
  {
    this.strmNormalValueSeq = aAll;
  }

  public void writeObject(CATOutputStream out)
  {
    if (out != null) {
      // A null array is written as length 0, so it reads back as an empty array, never null.
      if (this.strmNormalValueSeq != null) {
        int aLenOfNodeArray = this.strmNormalValueSeq.length;
        out.writeInt(aLenOfNodeArray);
        for (int i = 0; i < aLenOfNodeArray; i++) {
          NormalValueStreamerLT aStreamieldObj = null;
          // A null element writes nothing, since NormalValueStreamerLT skips null values.
          aStreamieldObj = new NormalValueStreamerLT(this.strmNormalValueSeq[i]);
          aStreamieldObj.writeObject(out);
          aStreamieldObj = null;
        }
      } else {
        out.writeInt(0);
      }
    }
  }

  public Object readObject(CATInputStream in)
  {
    // Reset first so that a null stream returns null. Otherwise a fresh array is built on every
    // call, which lets a caller reuse one instance across rows.
    this.strmNormalValueSeq = null;
    if (in != null) {
      int aLenOfNodeArray = in.readInt();
      this.strmNormalValueSeq = new NormalValue[aLenOfNodeArray];
      for (int i = 0; i < aLenOfNodeArray; i++) {
        NormalValueStreamerLT aStreamieldObj = null;
        // The element streamer is given the still-empty slot, but its readObject discards that and
        // returns a newly read value.
        aStreamieldObj = new NormalValueStreamerLT(this.strmNormalValueSeq[i]);
        this.strmNormalValueSeq[i] = ((NormalValue)aStreamieldObj.readObject(in));
        aStreamieldObj = null;
      }
    }
    return this.strmNormalValueSeq;
  }

  public String getType() {
    return "NormalValueSeqStreamerLT";
  }

  public Object getObject() {
    return this.strmNormalValueSeq;
  }

}
