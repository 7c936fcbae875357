/*
 * Streams a Node array as an int length followed by each node in StreamerUtility's node layout,
 * and reads it back the same way.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class NodeSeqStreamerLT implements ENOVIStreamable {
  private Node[] strmNodeSeq = null;

  public NodeSeqStreamerLT() {}

  public NodeSeqStreamerLT(Node[] anAll) { strmNodeSeq = anAll; }

  public void writeObject(CATOutputStream out) {
    if (out != null) {
      // A null array goes out as length 0 and comes back as an empty array.
      int aLenOfNodeArray = strmNodeSeq != null ? strmNodeSeq.length : 0;
      out.writeInt(aLenOfNodeArray);
      for (int i = 0; i < aLenOfNodeArray; i++) {
        StreamerUtility.writeNode(strmNodeSeq[i],out);
      }
    }
  }

  public Object readObject(CATInputStream in) {
    // Reset first so that a null stream returns null instead of the array held before.
    strmNodeSeq = null;
    if (in != null) {
      int aLenOfNodeArray = in.readInt();
      strmNodeSeq = new Node[aLenOfNodeArray];
      for (int i = 0; i < aLenOfNodeArray; i++) {
        strmNodeSeq[i] = StreamerUtility.readNode(in);
      }
    }
    return strmNodeSeq;
  }

  public String getType() { return "NodeSeqStreamerLT"; }

  public Object getObject() { return strmNodeSeq; }
}
