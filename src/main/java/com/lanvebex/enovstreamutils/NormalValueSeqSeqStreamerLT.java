/*
 * Streams a two-level NormalValue array as an outer int length followed by each row in
 * NormalValueSeqStreamerLT's format, and rebuilds the jagged array on read. Every length and row
 * index is printed to the "Streamers" trace.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class NormalValueSeqSeqStreamerLT implements ENOVIStreamable {
  private NormalValue[][] strmNode = (NormalValue[][])null;
  private static Trace streamerTrace = Trace.getInstance("Streamers");

  /**
   * The default constructor starts with an empty outer array, so writing from it gives only a
   * length of 0.
   */
  public NormalValueSeqSeqStreamerLT() { strmNode = new NormalValue[0][0];  }

  public NormalValueSeqSeqStreamerLT(NormalValue[][] aNormalValueSeqSeq) { strmNode = aNormalValueSeqSeq; }

  public void writeObject(CATOutputStream out) {
    if (out != null) {
      // NormalValueSeqStreamerLT writes a null row as length 0, so it reads back as an empty row.
      // For example, {{a},{}} writes 2, then 1 and a, then 0.
      int aLen = strmNode.length;
      streamerTrace.println("Streamers::NormalValueSeqSeqStreamerLT>> writing NormalValue[][], len = " + aLen);
      out.writeInt(aLen);
      for (int i = 0; i < aLen; i++) {
        NormalValueSeqStreamerLT aStream = null;
        aStream = new NormalValueSeqStreamerLT(strmNode[i]);
        streamerTrace.println("Streamers::NormalValueSeqSeqStreamerLT>> writing sub NormalValue[][" + i + "]");

        aStream.writeObject(out);
        aStream = null;
      }
    }
  }

  public Object readObject(CATInputStream in) {
    strmNode = (NormalValue[][])null;
    // One row streamer is reused for every row. Its readObject allocates a new array on each call,
    // so the rows don't share storage.
    NormalValueSeqStreamerLT aStream = new NormalValueSeqStreamerLT();
    if (in != null) {
      int aLen = in.readInt();
      // Only the outer dimension is allocated here; each row takes its own length from the stream.
      strmNode = new NormalValue[aLen][];
      streamerTrace.println("Streamers::NormalValueSeqSeqStreamerLT>> reading NormalValue[][], len = " + aLen);

      for (int i = 0; i < aLen; i++) {
        streamerTrace.println("Streamers::NormalValueSeqSeqStreamerLT>> reading sub NormalValue[][" + i + "]");
        strmNode[i] = ((NormalValue[])aStream.readObject(in));
      }
    }
    return strmNode;
  }

  public String getType() { return (new StringBuilder()).append("NormalValueSeqSeqStreamerLT").toString();  }

  public Object getObject() { return strmNode; }
}
